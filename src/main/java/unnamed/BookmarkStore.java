package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.norvavio.moffice.OfficeApp;

/**
 * The bookmarks of one document, oldest first. All documents' bookmarks are kept in one
 * key-value file in the app's folder, each under the document's key, as a JSON array.
 */
public final class BookmarkStore {
    private final List<BookmarkEntry> entries = new ArrayList<BookmarkEntry>();

    private static JsonKeyValueStore file() {
        return new JsonKeyValueStore(OfficeApp.getInstance().appRootDir + "PdfBookmarks");
    }

    /** The stored bookmarks of the document, or null when none were stored or they can't be read. */
    public static BookmarkStore load(String key) {
        String json = file().get(key);
        if (json == null) return null;
        try {
            JSONArray array = new JSONArray(json);
            BookmarkStore store = new BookmarkStore();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                store.add(o.getString("description"),
                        new PageCursor(o.getInt("page"), (float) o.getDouble("offset")));
            }
            return store;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void save(String key, BookmarkStore store) {
        JSONArray array = new JSONArray();
        try {
            for (BookmarkEntry entry : store.entries) {
                array.put(new JSONObject().put("description", entry.description)
                        .put("page", entry.position.page).put("offset", (double) entry.position.offset));
            }
        } catch (JSONException e) {
            return;
        }
        file().set(key, array.toString());
    }

    public final int size() {
        return entries.size();
    }

    public final BookmarkEntry get(int index) {
        return entries.get(index);
    }

    public final void remove(int index) {
        entries.remove(index);
    }

    public final void add(String description, PageCursor position) {
        entries.add(new BookmarkEntry(description, position));
    }
}
