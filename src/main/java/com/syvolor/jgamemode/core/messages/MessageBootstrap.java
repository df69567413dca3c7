/*
 * Creates the single Messenger from a MessageParser given the plugin and messages configs, which
 * the ConfigRegistrar must already have bound and loaded. getMessenger returns null until register
 * has run, so modules that need the messenger have to be built after it.
 */
package com.syvolor.jgamemode.core.messages;

import com.syvolor.jgamemode.core.Bootstrap;
import com.syvolor.jgamemode.core.configs.ConfigRegistrar;

/**
 * Builds the messenger over the loaded configs. The parser keeps the config objects, so a reload
 * shows in the next message.
 */
public final class MessageBootstrap implements Bootstrap {
    private final ConfigRegistrar configRegistrar;
    private Messenger messenger;

    public MessageBootstrap(ConfigRegistrar configRegistrar) {
        this.configRegistrar = configRegistrar;
    }

    @Override
    public void register() {
        messenger = new Messenger(new MessageParser(configRegistrar.getPluginConfig(), configRegistrar.getMessagesConfig()));
    }

    public Messenger getMessenger() {
        return messenger;
    }
}
