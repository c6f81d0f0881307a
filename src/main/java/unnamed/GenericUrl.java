package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request address: the base url and the query parameters added to it, in the order given.
 */
public final class GenericUrl {
    private final String base;
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();

    public GenericUrl(String url) {
        this.base = url;
    }

    /** Sets the query parameter name; a parameter set again takes the new value. */
    public final GenericUrl set(String name, Object value) {
        parameters.put(name, String.valueOf(value));
        return this;
    }

    /** The url with its parameters encoded as UTF-8 and joined after '?' (or '&'). */
    public final String build() {
        StringBuilder sb = new StringBuilder(base);
        char separator = base.indexOf('?') >= 0 ? '&' : '?';
        try {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return build();
    }
}
