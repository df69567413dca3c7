// Stand-in for GitHub's releases API (not reachable here): a loopback HTTP server naming one latest release.
package exampleserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Answers every request with the tag it was started with as the latest release, and counts the requests. */
public final class ReleasesStandIn {
    /** The JVM system property that points JGameMode's update checker at another address. */
    public static final String PROPERTY = "jgamemode.releasesUrl";

    private final HttpServer http;
    private final AtomicInteger requests = new AtomicInteger();

    public ReleasesStandIn(String tag) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = new Gson().toJson(Map.of("tag_name", tag, "html_url", base() + "/releases/tag/" + tag))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Points the update checker at this stand-in. */
    public ReleasesStandIn use() {
        System.setProperty(PROPERTY, base() + "/releases/latest");
        return this;
    }

    public int requests() {
        return requests.get();
    }

    public void stop() {
        http.stop(0);
        System.clearProperty(PROPERTY);
    }
}
