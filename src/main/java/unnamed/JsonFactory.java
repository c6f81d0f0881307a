package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * Turns objects into JSON text and back, for request bodies and responses.
 */
public interface JsonFactory {
    String toJson(Object value);

    <T> T fromJson(Reader reader, Class<T> type) throws IOException;
}
