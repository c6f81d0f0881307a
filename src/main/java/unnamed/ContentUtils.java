package unnamed;

import java.util.Map;

/**
 * Reads the charset a response's Content-Type header declares.
 */
public final class ContentUtils {

    private ContentUtils() {
    }

    /**
     * The charset parameter of the Content-Type header ("text/html; charset=UTF-8" gives "UTF-8"),
     * or defaultCharset when there is no such header or parameter. The header name is matched
     * without regard to case.
     */
    public static String getCharset(Map<String, String> headers, String defaultCharset) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && "Content-Type".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                    for (String param : header.getValue().split(";")) {
                        String[] pair = param.trim().split("=", 2);
                        if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                            return pair[1].trim().replace("\"", "");
                        }
                    }
                }
            }
        }
        return defaultCharset;
    }

    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        return getCharset(headers, defaultCharset);
    }
}
