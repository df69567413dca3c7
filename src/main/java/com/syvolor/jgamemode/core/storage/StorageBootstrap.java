/*
 * Opens the SQLite file named in the plugin config on register, and reopens only when a reload
 * changed that name, always on the same SqliteStorage object that getStorage hands out. openFile
 * holds the name last opened, which reload compares against and shutdown reports.
 */
package com.syvolor.jgamemode.core.storage;

import com.syvolor.jgamemode.core.Bootstrap;
import com.syvolor.jgamemode.core.Reloadable;
import com.syvolor.jgamemode.core.configs.PluginConfig;

import java.io.File;
import java.util.logging.Logger;

/**
 * Opens storage.dbFile in the data folder. A reload that changed the file name moves the same
 * SqliteStorage object to the new file, so the tracker and history that hold it follow.
 */
public final class StorageBootstrap implements Bootstrap, Reloadable {
    private final PluginConfig pluginConfig;
    private final File dataFolder;
    private final Logger logger;
    private final SqliteStorage storage = new SqliteStorage();
    private String openFile;

    public StorageBootstrap(PluginConfig pluginConfig, File dataFolder, Logger logger) {
        this.pluginConfig = pluginConfig;
        this.dataFolder = dataFolder;
        this.logger = logger;
    }

    @Override
    public void register() {
        openFile = pluginConfig.getStorage().getDbFile();
        storage.open(new File(dataFolder, openFile));
        logger.info("Opened the SQLite storage " + openFile + ".");
    }

    @Override
    public void reload() {
        // Comparing with the name last opened skips the close and reopen when nothing changed;
        // going from "jgamemode.db" to "other.db" reopens, and open closes the old file first.
        if (!pluginConfig.getStorage().getDbFile().equals(openFile)) {
            register();
        }
    }

    public SqliteStorage getStorage() {
        return storage;
    }

    public void shutdown() {
        storage.close();
        // openFile still holds the name after closing, so the log line says which file was closed.
        logger.info("Closed the SQLite storage " + openFile + ".");
    }
}
