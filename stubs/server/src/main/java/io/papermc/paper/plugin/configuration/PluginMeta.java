// Stand-in for Paper's server API (not served by any registry here): only what JGameMode calls.
package io.papermc.paper.plugin.configuration;

import java.util.List;

public interface PluginMeta {
    String getName();

    String getVersion();

    List<String> getAuthors();
}
