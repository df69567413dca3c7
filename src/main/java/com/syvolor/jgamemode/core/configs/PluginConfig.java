/*
 * Declares the plugin's configuration tree as Okaeri config classes: each field initializer is the
 * default value and each @Comment is the text attached to that entry. Lombok generates a getter
 * and setter for every field. The top level holds the root aliases and the vanilla override flag.
 * It also holds one nested object per section: update checks, storage, command channels,
 * single-letter roots, colors and metrics.
 */
package com.syvolor.jgamemode.core.configs;

import com.syvolor.jgamemode.libs.okaeri.configs.OkaeriConfig;
import com.syvolor.jgamemode.libs.okaeri.configs.annotation.Comment;
import com.syvolor.jgamemode.libs.okaeri.configs.annotation.Header;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The header is written above all settings in the saved file; its empty strings add blank lines
 * around the tagline.
 */
@Header({
    "#      ██╗ ██████╗  █████╗ ███╗   ███╗███████╗███╗   ███╗ ██████╗ ██████╗ ███████╗",
    "#      ██║██╔════╝ ██╔══██╗████╗ ████║██╔════╝████╗ ████║██╔═══██╗██╔══██╗██╔════╝",
    "#      ██║██║  ███╗███████║██╔████╔██║█████╗  ██╔████╔██║██║   ██║██║  ██║█████╗",
    "# ██   ██║██║   ██║██╔══██║██║╚██╔╝██║██╔══╝  ██║╚██╔╝██║██║   ██║██║  ██║██╔══╝",
    "# ╚█████╔╝╚██████╔╝██║  ██║██║ ╚═╝ ██║███████╗██║ ╚═╝ ██║╚██████╔╝██████╔╝███████╗",
    "#  ╚════╝  ╚═════╝ ╚═╝  ╚═╝╚═╝     ╚═╝╚══════╝╚═╝     ╚═╝ ╚═════╝ ╚═════╝ ╚══════╝",
    "",
    "# 📦 Modern 26.x plugin for /gmc and /gm 0, with a F3+N-style switcher.",
    ""
})
@Getter
@Setter
public class PluginConfig extends OkaeriConfig {
    // Every nested section starts as a fresh instance, so a new config object carries each section
    // with its own defaults.
    @Comment("GitHub update checker settings.")
    private UpdateChecker updateChecker = new UpdateChecker();

    // The default is an immutable List.of, so changes must go through setAliases with a new list
    // rather than adding to this one.
    @Comment({
        "Extra labels for the /jgamemode root command (shortcuts like /jg).",
        "Applies on restart."
    })
    private List<String> aliases = List.of("jgm", "jg");

    @Comment({
        "Routes vanilla /gamemode through this plugin: same targets plus",
        "dynamic mode resolution, /gamemode toggle and toggle history.",
        "When false, vanilla /gamemode is left untouched."
    })
    private boolean overrideVanillaCommand = true;

    @Comment({"SQLite storage settings.", "The database file is created inside the plugin's data folder."})
    private Storage storage = new Storage();

    @Comment({
        "Standalone root commands: each channel registers (or hides) its",
        "root, with extra labels under 'aliases'. Toggle roots (/gmt, /t)",
        "flip between spectator and the last non-spectator mode.",
        "Applies on restart; /jgamemode reload reports changed toggles instead."
    })
    private Commands commands = new Commands();

    @Comment({
        "The /s, /c, /a and /sp single-letter roots. Each label is only",
        "registered when free; taken labels are skipped with a console warning."
    })
    private Singles singles = new Singles();

    @Comment({
        "Color palette used by every message via {plain}, {brand}, {hl} and",
        "{error}. Values are MiniMessage color tags."
    })
    private Colors colors = new Colors();

    @Comment({
        "Anonymous usage statistics via bStats (open-source, no personal data or IP addresses).",
        "Requires a server restart to take effect."
    })
    private Metrics metrics = new Metrics();

    @Getter
    @Setter
    public static class Storage extends OkaeriConfig {
        @Comment("Name of the SQLite database file created in the plugin's data folder.")
        private String dbFile = "jgamemode.db";
    }

    // All six channels default to enabled. gm and toggle start without extra labels, while the
    // four mode channels get gm0 to gm3 in survival, creative, adventure and spectator order.
    @Getter
    @Setter
    public static class Commands extends OkaeriConfig {
        @Comment("Standalone /gm root command and its extra labels.")
        private Channel gm = new Channel(List.of());

        @Comment("Standalone /gms root command and its extra labels.")
        private Channel survival = new Channel(List.of("gm0"));

        @Comment("Standalone /gmc root command and its extra labels.")
        private Channel creative = new Channel(List.of("gm1"));

        @Comment("Standalone /gma root command and its extra labels.")
        private Channel adventure = new Channel(List.of("gm2"));

        @Comment("Standalone /gmsp root command and its extra labels.")
        private Channel spectator = new Channel(List.of("gm3"));

        @Comment("Standalone /gmt toggle root command and its extra labels.")
        private Channel toggle = new Channel(List.of());
    }

    @Getter
    @Setter
    public static class Channel extends OkaeriConfig {
        /**
         * Keeps both field defaults: enabled true and an empty alias list.
         */
        public Channel() {}

        /**
         * Field initializers run before a constructor body, so new Channel(List.of("gm1")) ends
         * with enabled true and aliases ["gm1"], replacing the empty default.
         */
        public Channel(List<String> aliases) {
            this.aliases = aliases;
        }

        @Comment("Registers the standalone root command for this channel.")
        private boolean enabled = true;

        /**
         * The default List.of() is immutable, like the lists passed to the constructor for the
         * built-in channels.
         */
        @Comment("Extra labels for the root command.")
        private List<String> aliases = List.of();
    }

    // One flag covers all four single-letter labels; this class has no per-label switch.
    @Getter
    @Setter
    public static class Singles extends OkaeriConfig {
        @Comment("Registers the /s, /c, /a and /sp single-letter roots when their labels are free.")
        private boolean enabled = true;
    }

    // All four defaults are opening hex tags of the form <#rrggbb>, with no closing tag.
    @Getter
    @Setter
    public static class Colors extends OkaeriConfig {
        @Comment("MiniMessage color tag for normal message bodies, used via {plain}.")
        private String plainColor = "<#e0d8b8>";

        @Comment("MiniMessage color tag for brand accents, used via {brand}.")
        private String brandColor = "<#edca3b>";

        @Comment("MiniMessage color tag for highlighted words, used via {hl}.")
        private String highlightColor = "<#f2f0e9>";

        @Comment("MiniMessage color tag for errors, used via {error}.")
        private String errorColor = "<#d9ba41>";
    }

    @Getter
    @Setter
    public static class Metrics extends OkaeriConfig {
        @Comment("Send anonymous statistics to bStats.")
        private boolean enabled = true;
    }

    // Holds only the on/off flag; the release source and schedule are not configured in this
    // class.
    @Getter
    @Setter
    public static class UpdateChecker extends OkaeriConfig {
        @Comment({
            "Checks GitHub releases for new JGameMode versions on enable and on reload.",
            "The check runs asynchronously; findings go to the console and to",
            "players holding jgamemode.reload (on join and via /jgamemode version)."
        })
        private boolean enabled = true;
    }
}
