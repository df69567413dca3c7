/*
 * Tests ConfigRegistrar against a real config.yml in a temporary plugin folder: register reads the
 * edited keys, fills missing keys with defaults and rewrites the file with comments, and a reload
 * that meets a value of the wrong type throws.
 */
package com.syvolor.jgamemode.core.configs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigRegistrarTest {
    @TempDir
    File folder;

    @Test
    void aLoadTakesEditedValuesKeepsMissingKeysAndRejectsWrongTypes() throws Exception {
        JavaPlugin plugin = new JavaPlugin() {
        };
        plugin.init(null, null, folder, null);
        ConfigRegistrar configs = new ConfigRegistrar(plugin);
        Path file = new File(folder, "config.yml").toPath();
        // Only two keys are written before register, so storage.dbFile must come from the
        // defaults.
        Files.writeString(file, "aliases: [gx]\nsingles:\n  enabled: false\n");
        configs.register();
        PluginConfig config = configs.getPluginConfig();
        assertEquals(List.of("gx"), config.getAliases());
        assertEquals(false, config.getSingles().isEnabled());
        assertEquals("jgamemode.db", config.getStorage().getDbFile());
        assertTrue(Files.readString(file).contains("# Name of the SQLite database file"));

        Files.writeString(file, Files.readString(file).replace("enabled: false", "enabled: maybe"));
        assertThrows(IllegalArgumentException.class, configs::reload);
        // The failed reload leaves the earlier value in the same config object.
        assertEquals(false, config.getSingles().isEnabled());
    }
}
