/*
 * Turns its one object into JSON through the given JsonFactory when the body is written, and sends
 * that text as UTF-8 under a matching JSON content type.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A request body holding one object written as UTF-8 JSON.
 */
public final class JsonContent implements HttpContent {
    private final JsonFactory factory;
    private final Object data;

    public JsonContent(JsonFactory factory, Object data) {
        this.factory = factory;
        this.data = data;
    }

    @Override
    public String getType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // The conversion runs on each writeTo call, not in the constructor.
        out.write(factory.toJson(data).getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
