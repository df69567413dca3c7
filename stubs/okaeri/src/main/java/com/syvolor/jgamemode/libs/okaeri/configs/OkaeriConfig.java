/*
 * Stand-in for Okaeri Configs' OkaeriConfig (not served by any registry here): a small working
 * replacement with only what JGameMode calls. A config object is bound to a YAML file, read into its
 * own fields in place (a missing key keeps the field's value) and written back with its @Header and
 * @Comment lines as YAML comments. Keys are the field names; a field holding an OkaeriConfig is a section.
 */
package com.syvolor.jgamemode.libs.okaeri.configs;

import com.syvolor.jgamemode.libs.okaeri.configs.annotation.Comment;
import com.syvolor.jgamemode.libs.okaeri.configs.annotation.Header;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

/**
 * Binds a config object to a YAML file: saveDefaults writes it only when it is missing, load reads
 * the file into the fields by reflection, and save writes every field back. withBindFile must run
 * first, because all three use the bound file. No configurer is needed here, unlike the Okaeri
 * library, which must be given one before it can load or save.
 */
public abstract class OkaeriConfig {
    private File bindFile;

    public OkaeriConfig withBindFile(File file) {
        this.bindFile = file;
        return this;
    }

    /** Writes the file with the current values when it does not exist yet. */
    public OkaeriConfig saveDefaults() {
        if (!bindFile.exists()) {
            save();
        }
        return this;
    }

    /** Reads the bound file; broken YAML or a value of the wrong type throws before that key is set. */
    public OkaeriConfig load() {
        Object data;
        try (Reader reader = Files.newBufferedReader(bindFile.toPath())) {
            data = new Yaml().load(reader);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        if (data != null) {
            read(this, section(bindFile.getName(), data));
        }
        return this;
    }

    public OkaeriConfig save() {
        StringBuilder out = new StringBuilder();
        Header header = getClass().getAnnotation(Header.class);
        if (header != null) {
            comment(out, "", header.value());
        }
        write(this, out, "");
        try {
            Files.createDirectories(bindFile.getAbsoluteFile().getParentFile().toPath());
            Files.writeString(bindFile.toPath(), out);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return this;
    }

    private static void read(OkaeriConfig config, Map<?, ?> data) {
        for (Field field : fields(config)) {
            String key = field.getName();
            if (!data.containsKey(key)) {
                continue;
            }
            Object value = data.get(key);
            Object current = get(field, config);
            if (current instanceof OkaeriConfig section) {
                read(section, section(key, value));
                continue;
            }
            try {
                field.set(config, convert(field.getType(), value));
            } catch (ReflectiveOperationException | RuntimeException exception) {
                throw new IllegalArgumentException("Invalid value for '" + key + "': " + value, exception);
            }
        }
    }

    /**
     * Only String, boolean, int, float and List are read, list items always become strings, and
     * any other type throws; the Okaeri library also reads types such as long, double and enums
     * through its serializers.
     */
    private static Object convert(Class<?> type, Object value) {
        if (type == String.class) {
            return Objects.toString(value, "");
        }
        if (type == boolean.class) {
            return (Boolean) value;
        }
        if (type == int.class) {
            return ((Number) value).intValue();
        }
        if (type == float.class) {
            return ((Number) value).floatValue();
        }
        if (type == List.class) {
            return ((List<?>) value).stream().map(String::valueOf).toList();
        }
        throw new IllegalArgumentException("Unsupported field type " + type.getName());
    }

    private static Map<?, ?> section(String key, Object value) {
        if (value instanceof Map<?, ?> map) {
            return map;
        }
        throw new IllegalArgumentException("'" + key + "' must be a section, not: " + value);
    }

    private static void write(OkaeriConfig config, StringBuilder out, String indent) {
        for (Field field : fields(config)) {
            Comment comment = field.getAnnotation(Comment.class);
            if (indent.isEmpty()) {
                out.append('\n');
            }
            if (comment != null) {
                comment(out, indent, comment.value());
            }
            Object value = get(field, config);
            out.append(indent).append(field.getName()).append(':');
            if (value instanceof OkaeriConfig section) {
                out.append('\n');
                write(section, out, indent + "  ");
            } else if (value instanceof List<?> list && !list.isEmpty()) {
                out.append('\n');
                for (Object item : list) {
                    out.append(indent).append("  - ").append(scalar(item)).append('\n');
                }
            } else {
                out.append(' ').append(value instanceof List ? "[]" : scalar(value)).append('\n');
            }
        }
    }

    /** Strings are written double-quoted, so tags, braces and line breaks survive as they are. */
    private static String scalar(Object value) {
        if (!(value instanceof String text)) {
            return String.valueOf(value);
        }
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
    }

    /** A line already starting with '#' is written as it is, an empty one as a blank line. */
    private static void comment(StringBuilder out, String indent, String[] lines) {
        for (String line : lines) {
            if (!line.isEmpty()) {
                out.append(indent).append(line.startsWith("#") ? line : "# " + line);
            }
            out.append('\n');
        }
    }

    private static List<Field> fields(OkaeriConfig config) {
        return Arrays.stream(config.getClass().getDeclaredFields())
                .filter(field -> !Modifier.isStatic(field.getModifiers()) && !field.isSynthetic())
                .peek(field -> field.setAccessible(true))
                .toList();
    }

    private static Object get(Field field, OkaeriConfig config) {
        try {
            return field.get(config);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
