/*
 * Runs the built plug-in jar inside an ExampleServer rooted at a given folder, collecting every
 * printed line so tests can read all output or only what a batch of console lines produced. start
 * first creates a ReleasesStandIn answering with a given release tag and then starts the server;
 * close stops both, so start must run before close or releaseRequests. The file helpers work under
 * plugins/JGameMode in that folder, letting tests edit configs before a start or between reloads.
 */
package com.syvolor.jgamemode;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import exampleserver.ExampleServer;
import exampleserver.ReleasesStandIn;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The built plug-in jar in the example server, in a folder of its own, with what the server prints. */
public final class ServerHarness implements AutoCloseable {
    /**
     * The jar's path comes from the plugin.jar system property, which must be set when the tests
     * run.
     */
    private static final File JAR = new File(System.getProperty("plugin.jar"));

    private final File folder;
    /**
     * Copy-on-write lets the server append from its own threads while run and output read.
     */
    private final List<String> output = new CopyOnWriteArrayList<>();
    private final ExampleServer server;
    private ReleasesStandIn releases;

    public ServerHarness(File folder) {
        this.folder = folder;
        this.server = new ExampleServer(folder, output::add);
    }

    /** Starts the plug-in; its update checker asks a releases stand-in that names latestRelease. */
    public ServerHarness start(String latestRelease, boolean placeholderApi) throws Exception {
        // The ReleasesStandIn is created and its use() called before the server starts, so the
        // plug-in's first update check comes after it is in place.
        releases = new ReleasesStandIn(latestRelease).use();
        server.start(JAR, placeholderApi);
        return this;
    }

    public ServerHarness start() throws Exception {
        // Tag "0.1" is below the running 1.0.0, so no update is reported; placeholderApi is passed
        // as true.
        return start("0.1", true);
    }

    /** Runs the console lines and returns what they printed. */
    public String run(String... lines) {
        // Remembering the size skips everything printed before these lines.
        int from = output.size();
        for (String line : lines) {
            server.line(line);
        }
        return String.join("\n", output.subList(from, output.size()));
    }

    public String output() {
        return String.join("\n", output);
    }

    public int releaseRequests() {
        return releases.requests();
    }

    public File file(String name) {
        return new File(folder, "plugins/JGameMode/" + name);
    }

    public String read(String name) throws IOException {
        return Files.readString(file(name).toPath());
    }

    public void write(String name, String text) throws IOException {
        file(name).getParentFile().mkdirs();
        Files.writeString(file(name).toPath(), text);
    }

    public void replace(String name, String from, String to) throws IOException {
        String text = read(name);
        // Fails with the missing text as message, so an edit aimed at text that is not in the file
        // cannot pass silently.
        assertTrue(text.contains(from), from);
        write(name, text.replace(from, to));
    }

    @Override
    public void close() {
        server.stop();
        releases.stop();
    }

    public static void assertPrinted(String output, String... texts) {
        for (String text : texts) {
            // Only containment is checked, so a needle may span several lines joined by a newline,
            // as the banner checks do.
            assertTrue(output.contains(text), () -> "'" + text + "' missing from:\n" + output);
        }
    }

    public static void assertNotPrinted(String output, String... texts) {
        for (String text : texts) {
            assertFalse(output.contains(text), () -> "'" + text + "' printed in:\n" + output);
        }
    }
}
