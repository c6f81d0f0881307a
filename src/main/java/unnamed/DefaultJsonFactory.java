/*
 * Writes and reads JSON through one Gson instance, whose rule for naming fields is fixed when this
 * factory is built.
 */
package unnamed;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;

/**
 * JSON through Gson; a field marked with JsonField takes the key the annotation gives.
 */
public final class DefaultJsonFactory implements JsonFactory {

    /**
     * Gson asks this strategy once for each field; a field without JsonField keeps its Java name,
     * so a field total maps to the key "total".
     */
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            JsonField key = field.getAnnotation(JsonField.class);
            return key != null ? key.value() : field.getName();
        }
    }).create();

    @Override
    public String toJson(Object value) {
        return gson.toJson(value);
    }

    @Override
    public <T> T fromJson(Reader reader, Class<T> type) throws IOException {
        // Gson's unchecked parse failures become IOException, so callers handle malformed JSON as
        // they would a failed read.
        try {
            return gson.fromJson(reader, type);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }
}
