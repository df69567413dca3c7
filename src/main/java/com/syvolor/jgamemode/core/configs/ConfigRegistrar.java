/*
 * Owns the three config objects, binds each to its file in the data folder, and on register
 * creates, reads and rewrites them. The objects are created once and never replaced, so anything
 * given one through a getter sees the current values after every reload. Binding happens only in
 * register, so reload relies on register having run first.
 */
package com.syvolor.jgamemode.core.configs;

import com.syvolor.jgamemode.core.Bootstrap;
import com.syvolor.jgamemode.core.Reloadable;
import com.syvolor.jgamemode.core.messages.MessagesConfig;
import com.syvolor.jgamemode.core.sounds.SoundsConfig;
import com.syvolor.jgamemode.libs.okaeri.configs.OkaeriConfig;

import java.io.File;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Binds config.yml, messages.yml and sounds.yml in the data folder. A reload reads the files into
 * the same objects, so every module holding them sees the new values.
 */
public final class ConfigRegistrar implements Bootstrap, Reloadable {
    private final JavaPlugin plugin;
    private final PluginConfig pluginConfig = new PluginConfig();
    private final MessagesConfig messagesConfig = new MessagesConfig();
    private final SoundsConfig soundsConfig = new SoundsConfig();

    public ConfigRegistrar(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Writes each missing file with its defaults, reads it, and writes it back so keys added since
     * the file was made appear with their comments.
     */
    @Override
    public void register() {
        bind(pluginConfig, "config.yml");
        bind(messagesConfig, "messages.yml");
        bind(soundsConfig, "sounds.yml");
        // The loop runs in the order configs() fixes: config.yml, then messages.yml, then
        // sounds.yml.
        for (OkaeriConfig config : configs()) {
            config.saveDefaults().load().save();
        }
    }

    @Override
    public void reload() {
        for (OkaeriConfig config : configs()) {
            // Loads in the same order; a file that fails to load throws out of the loop, so the
            // files after it keep their previous values and the Reloader logs the failure. A
            // broken config.yml leaves messages.yml and sounds.yml unread.
            config.load();
        }
    }

    public PluginConfig getPluginConfig() {
        return pluginConfig;
    }

    public MessagesConfig getMessagesConfig() {
        return messagesConfig;
    }

    public SoundsConfig getSoundsConfig() {
        return soundsConfig;
    }

    private void bind(OkaeriConfig config, String fileName) {
        config.withBindFile(new File(plugin.getDataFolder(), fileName));
    }

    private List<OkaeriConfig> configs() {
        // A new list on each call, but always the same three objects in the same order.
        return List.of(pluginConfig, messagesConfig, soundsConfig);
    }
}
