package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Parses a response body of JSON into an object of the asked class.
 */
public final class JsonObjectParser {
    private final JsonFactory factory;

    public JsonObjectParser(JsonFactory factory) {
        this.factory = factory;
    }

    public final <T> T parse(InputStream in, Charset charset, Class<T> type) throws IOException {
        InputStreamReader reader = new InputStreamReader(in, charset);
        try {
            return factory.fromJson(reader, type);
        } finally {
            reader.close();
        }
    }
}
