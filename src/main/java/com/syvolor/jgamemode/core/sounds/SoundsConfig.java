/*
 * Defines the plugin's sound settings as an Okaeri config. There are five named Sound entries, one
 * per feedback event, and each is a nested config holding an enabled flag, a namespaced sound key,
 * a pitch and a volume. Lombok generates getters and setters for the top-level fields and for
 * Sound. It also generates Sound's no-arg and all-args constructors, which the field defaults use.
 */
package com.syvolor.jgamemode.core.sounds;

import com.syvolor.jgamemode.libs.okaeri.configs.OkaeriConfig;
import com.syvolor.jgamemode.libs.okaeri.configs.annotation.Comment;
import com.syvolor.jgamemode.libs.okaeri.configs.annotation.Header;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Header({
        "################################",
        "#            Sounds            #",
        "################################",
        "",
        "Sounds configuration for plugin sounds.",
        "Each entry supports enabled, a namespaced sound key, pitch and volume.",
        "Sounds are resolved against the server's sound registry, see",
        "the sound explorer: https://sound-explorer.example/",
        ""
})
public class SoundsConfig extends OkaeriConfig {

    // Arguments follow Sound's field order (enabled, key, pitch, volume), so this default plays at
    // pitch 1.1 and volume 0.85.
    @Comment("Neutral feedback for gamemode switches, heard by the executor and every affected player.")
    private Sound neutral = new Sound(true, "block.ancient_debris.break", 1.1f, 0.85f);

    @Comment("Celebration feedback for reload, heard by the executor.")
    private Sound reload =  new Sound(true, "block.cherry_wood_hanging_sign.hit", 1.1f, 1f);

    @Comment("Celebration feedback for the version command, heard by the executor.")
    private Sound version =  new Sound(true, "block.cherry_wood_hanging_sign.hit", 1.1f, 1f);

    @Comment("Celebration feedback for the help menu, heard by the executor.")
    private Sound help =  new Sound(true, "block.cherry_wood_hanging_sign.hit", 1.1f, 1f);

    @Comment("Sound played when a command fails (invalid input, missing permission, failed reload).")
    private Sound error = new Sound(true, "block.chiseled_bookshelf.insert", 1.1f, 1f);

    // The no-arg constructor keeps the field defaults: enabled, note block pling, pitch 1.0,
    // volume 1.0. The all-args constructor takes its parameters in field declaration order, so
    // reordering these fields changes the meaning of every default above.
    @Getter
    @Setter
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Sound extends OkaeriConfig {

        @Comment("Whether this sound plays at all.")
        private boolean enabled = true;

        @Comment("Namespaced sound key, e.g. entity.breeze.land or minecraft:entity.breeze.land.")
        private String sound = "block.note_block.pling";

        @Comment("Sound pitch, usually between 0.5 and 2.0.")
        private float pitch = 1.0f;

        @Comment("Sound volume, usually between 0.0 and 1.0.")
        private float volume = 1.0f;

        /**
         * Two-argument shortcut that fixes pitch and volume at 1.
         */
        public Sound(boolean enabled, String sound) {
            this(enabled, sound, 1f, 1f);
        }
    }
}
