/*
 * Converts objects to and from JSON text through one shared Gson instance.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class JsonMapper {
    /**
     * Only fields marked with Gson's Expose annotation are written or read; all others are
     * skipped.
     */
    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public final String toJson(final Object object) {
        return this.gson.toJson(object);
    }

    public final <T> T fromJson(final String string, final Class<T> type) {
        return this.gson.fromJson(string, type);
    }
}
