/*
 * check sends one blocking GET to the releases address, reads tag_name and html_url from the JSON,
 * and stores an UpdateAvailable in pending only when isNewer finds the tag above the running
 * version; otherwise pending becomes empty. Every failure also empties pending, so pendingUpdate
 * reflects the last completed check. pending is volatile because check may run on one thread while
 * pendingUpdate is read on another.
 */
package com.syvolor.jgamemode.core.update;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvolor.jgamemode.core.messages.PluginLinks;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Optional;
import java.util.logging.Logger;

/**
 * Asks GitHub's releases API for the latest release and keeps it as the pending update when it is
 * newer than the running version.
 */
public final class UpdateCheckService {
    /** A JVM system property that points the check at another address, such as a local stand-in. */
    public static final String RELEASES_URL_PROPERTY = "jgamemode.releasesUrl";
    private static final String RELEASES_URL = "https://api.github.com/repos/sample/SamplePlugin/releases/latest";
    /**
     * Serves both as the connect timeout and as the timeout of the whole request.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(10);

    private final HttpClient http = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();
    private final String currentVersion;
    private final Logger logger;
    /**
     * Empty until a check completes.
     */
    private volatile Optional<UpdateAvailable> pending = Optional.empty();

    public UpdateCheckService(String currentVersion, Logger logger) {
        this.currentVersion = currentVersion;
        this.logger = logger;
    }

    public Optional<UpdateAvailable> pendingUpdate() {
        return pending;
    }

    /** Blocking; a failed request is one console line and leaves no pending update. */
    public Optional<UpdateAvailable> check() {
        // The system property, when set, replaces the built-in address for this call only.
        String address = System.getProperty(RELEASES_URL_PROPERTY, RELEASES_URL);
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(address))
                    .header("Accept", "application/vnd.github+json")
                    .timeout(TIMEOUT)
                    .build();
            HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
            // A non-200 status becomes an IOException so it takes the same log-and-empty path as a
            // network failure.
            if (response.statusCode() != 200) {
                throw new IOException("HTTP " + response.statusCode());
            }
            JsonObject release = JsonParser.parseString(response.body()).getAsJsonObject();
            // A missing tag_name makes get return null and getAsString throw a
            // NullPointerException, which the RuntimeException catch handles.
            String latest = release.get("tag_name").getAsString();
            // The tag is stored without its leading v, so "v9.0" becomes "9.0", while the current
            // version is kept as given.
            pending = isNewer(latest, currentVersion)
                    ? Optional.of(new UpdateAvailable(strip(latest), currentVersion,
                            release.get("html_url").getAsString(), PluginLinks.MODRINTH_URL))
                    : Optional.empty();
        } catch (IOException | RuntimeException exception) {
            // Catching RuntimeException as well covers malformed JSON and version numbers too
            // large for int, so check never throws.
            logger.warning("Could not check " + address + " for updates: " + exception);
            pending = Optional.empty();
        } catch (InterruptedException exception) {
            // Restoring the interrupt flag lets whoever owns the thread still see the
            // interruption.
            Thread.currentThread().interrupt();
            pending = Optional.empty();
        }
        return pending;
    }

    /**
     * Compares the numbers of two versions in order, a leading "v" ignored and a missing number
     * read as 0: "v1.10" is newer than "1.9.2", "1.2" equals "1.2.0".
     */
    static boolean isNewer(String latest, String current) {
        // Splitting on runs of non-digits keeps only the numbers: "1.0.0-beta2" gives 1, 0, 0, 2.
        // A tag such as "release-1.2" gives a leading empty part, which is read as 0.
        String[] latestParts = strip(latest).split("\\D+");
        String[] currentParts = strip(current).split("\\D+");
        // Runs to the longer length so missing trailing numbers count as 0; versions that are
        // equal part by part fall through to false.
        for (int index = 0; index < Math.max(latestParts.length, currentParts.length); index++) {
            int difference = Integer.compare(number(latestParts, index), number(currentParts, index));
            if (difference != 0) {
                return difference > 0;
            }
        }
        return false;
    }

    private static int number(String[] parts, int index) {
        // Empty parts and indexes past the end both read as 0; a part too large for int throws
        // NumberFormatException.
        return index < parts.length && !parts[index].isEmpty() ? Integer.parseInt(parts[index]) : 0;
    }

    private static String strip(String version) {
        // Only one leading v or V is removed.
        return version.startsWith("v") || version.startsWith("V") ? version.substring(1) : version;
    }
}
