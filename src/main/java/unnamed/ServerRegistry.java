/*
 * Keeps two-way tables between short server names and lowercased hosts, plus a protocol bit set
 * for each host. serverNameForUrl turns a URL into its name, and buildServerUrl turns a name back
 * into a base URL.
 */
package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ServerRegistry {
    private static final Map<String, String> hostByName = new HashMap<String, String>();
    private static final Map<String, String> nameByHost = new HashMap<String, String>();
    private static final Map<String, Integer> protocolFlagsByHost = new HashMap<String, Integer>();

    static {
        // The protocol bits are tested in buildServerUrl: 2 selects https and 1 selects http.
        register("cn", "mainland.storage.example", 3);
        register("i18n", "global.storage.example", 3);
    }

    private ServerRegistry() {}

    private static void register(String name, String host, int protocols) {
        // Hosts are lowercased here and again before each lookup, so mixed-case URLs still match.
        String defaultHost = host.toLowerCase(Locale.US);
        hostByName.put(name, defaultHost);
        nameByHost.put(defaultHost, name);
        protocolFlagsByHost.put(defaultHost, protocols);
    }

    public static String serverNameForUrl(String url) {
        String name;
        Uri uri = Uri.parse(url);
        if (uri == null) {
            throw new IllegalArgumentException("invalid server url");
        }
        String host = uri.getHost();
        name = nameByHost.get(host.toLowerCase(Locale.US));
        // Hosts that were never registered map to "unknown".
        return name != null ? name : "unknown";
    }

    public static String buildServerUrl(String name) {
        // The setting "roaming.server" points the roaming servers at another one, such as the
        // sign-in stand-in on this machine.
        String setting = System.getProperty("roaming.server");
        // A non-empty property takes priority over every registered name and is returned exactly
        // as written.
        if (setting != null && setting.length() > 0) {
            return setting;
        }
        String key = hostByName.get(name);
        if (key == null) {
            return null;
        }
        String host = key;
        int protocols = protocolFlagsByHost.get(host.toLowerCase(Locale.US));
        final String url;
        if ((protocols & 2) == 2) {
            key = "https://" + host;
            url = key;
        } else if ((protocols & 1) == 1) {
            key = "http://" + host;
            url = key;
        } else {
            throw new IllegalStateException("unsupport protocol");
        }
        return url;
    }
}
