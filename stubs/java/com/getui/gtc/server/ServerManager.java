/* Stand-in for the analytics SDK (com.getui, not served by any registry): only the members this app calls. */
package com.getui.gtc.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Fails over among the servers listed for a service in the system property
 * gtc.servers.&lt;service&gt; (comma-separated).
 */
public class ServerManager {
    private static final Map<String, String> current = new HashMap<>();
    private static final Map<String, Set<String>> failed = new HashMap<>();

    private static String[] servers(String service) {
        return System.getProperty("gtc.servers." + service, "").split(",");
    }

    /** The server that last answered, else the one failover moved to, else the first listed. */
    public static synchronized String getServer(String service) {
        String server = current.get(service);
        return server != null ? server : servers(service)[0];
    }

    /** Moves past failedServer; false once every listed server has failed since the last confirm. */
    public static synchronized boolean switchServer(String service, String failedServer) {
        Set<String> failedServers = failed.computeIfAbsent(service, k -> new HashSet<>());
        failedServers.add(failedServer);
        for (String server : servers(service)) {
            if (!failedServers.contains(server)) {
                current.put(service, server);
                return true;
            }
        }
        return false;
    }

    public static synchronized void confirmServer(String service, String server) {
        current.put(service, server);
        failed.remove(service);
    }
}
