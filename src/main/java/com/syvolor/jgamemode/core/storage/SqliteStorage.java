/*
 * Keeps integer values keyed by name and owner in one table of an SQLite file; the owner is a
 * player's UUID text or the fixed global marker. open must be called before any read or write, and
 * may be called again to move to another file. Every path that touches the connection is
 * synchronized on this object, so calls from different threads run one at a time. Writes are
 * upserts on the (name, player) key, so each name has at most one row per owner.
 */
package com.syvolor.jgamemode.core.storage;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Optional;
import java.util.UUID;

/**
 * Named integer values per player and server-wide, in one SQLite file. Server-wide values are the
 * rows of the GLOBAL player, which no UUID can equal.
 */
public final class SqliteStorage {
    /**
     * Owner text for server-wide rows; a UUID's toString is hex groups joined by dashes, which
     * never equals this word.
     */
    private static final String GLOBAL = "global";

    /**
     * Null before open and after close.
     */
    private Connection connection;

    /** Opens the file, closing any file opened before, and creates the table on first use. */
    public synchronized void open(File file) {
        // Closing first means a second open never leaves the earlier connection open.
        close();
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
            try (Statement statement = connection.createStatement()) {
                // IF NOT EXISTS keeps existing rows when a file is reopened, and the composite key
                // is what the ON CONFLICT clauses below depend on.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS jgm_values ("
                        + "name TEXT NOT NULL, player TEXT NOT NULL, amount INTEGER NOT NULL, "
                        + "PRIMARY KEY (name, player))");
            }
        } catch (SQLException exception) {
            // The checked SQLException becomes an unchecked IllegalStateException, so callers
            // declare nothing.
            throw new IllegalStateException("Could not open the SQLite file " + file, exception);
        }
    }

    public synchronized void close() {
        if (connection == null) {
            return;
        }
        try {
            connection.close();
        } catch (SQLException exception) {
            throw new IllegalStateException("Could not close the SQLite file", exception);
        } finally {
            // In finally, so the field is cleared even when closing fails, and a later close
            // returns at once.
            connection = null;
        }
    }

    public Optional<Integer> playerValue(String key, UUID player) {
        return value(key, player.toString());
    }

    public void setPlayerValue(String key, UUID player, int value) {
        // Inserts the row, or when the name and player already have one, overwrites amount with
        // the value that was to be inserted, which excluded refers to.
        update("INSERT INTO jgm_values (name, player, amount) VALUES (?, ?, ?) "
                + "ON CONFLICT (name, player) DO UPDATE SET amount = excluded.amount", key, player.toString(), value);
    }

    public void increment(String key, UUID player) {
        add(key, player.toString());
    }

    public void incrementGlobal(String key) {
        add(key, GLOBAL);
    }

    /** The player's value, 0 when absent. */
    public int playerTotal(String key, UUID player) {
        // Absence and a stored 0 look the same here; playerValue keeps them apart.
        return value(key, player.toString()).orElse(0);
    }

    /** The server-wide value, 0 when absent. */
    public int globalTotal(String key) {
        return value(key, GLOBAL).orElse(0);
    }

    private void add(String key, String player) {
        // The first call inserts amount 1 and later calls add 1 in place, so three calls leave 3.
        update("INSERT INTO jgm_values (name, player, amount) VALUES (?, ?, 1) "
                + "ON CONFLICT (name, player) DO UPDATE SET amount = amount + 1", key, player);
    }

    private synchronized Optional<Integer> value(String key, String player) {
        try (PreparedStatement statement = connection.prepareStatement(
                "SELECT amount FROM jgm_values WHERE name = ? AND player = ?")) {
            statement.setString(1, key);
            statement.setString(2, player);
            try (ResultSet result = statement.executeQuery()) {
                // At most one row can match because (name, player) is the primary key, so only the
                // first row is read.
                return result.next() ? Optional.of(result.getInt(1)) : Optional.empty();
            }
        } catch (SQLException exception) {
            throw new IllegalStateException("Could not read '" + key + "'", exception);
        }
    }

    private synchronized void update(String sql, Object... parameters) {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int index = 0; index < parameters.length; index++) {
                // JDBC parameter indexes start at 1, hence index + 1.
                statement.setObject(index + 1, parameters[index]);
            }
            statement.executeUpdate();
        } catch (SQLException exception) {
            // Every call from this class passes the key name first, so the message names the key.
            throw new IllegalStateException("Could not write '" + parameters[0] + "'", exception);
        }
    }
}
