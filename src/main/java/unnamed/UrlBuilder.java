/*
 * Appends map entries to a url as key=value query parameters.
 */
package unnamed;

import java.util.Map;

public final class UrlBuilder {
    public static String appendParams(String url, Map<String, Object> parameters) {
        if (StringUtils.isEmpty(url))
            throw new IllegalArgumentException();
        if (parameters == null || parameters.isEmpty())
            return url;
        // Starts with '?' unless the url already has one, then joins with '&': "a?x=1" plus {y=2}
        // gives "a?x=1&y=2".
        char split = '?';
        if (url.indexOf('?') != -1)
            split = '&';
        StringBuilder builder = new StringBuilder(url);
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            // Keys and values are appended unencoded in map iteration order, and a null value
            // becomes "null".
            builder.append(split).append(entry.getKey()).append('=').append(entry.getValue());
            split = '&';
        }
        return builder.toString();
    }
}
