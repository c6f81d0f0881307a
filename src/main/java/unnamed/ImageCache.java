package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pictures of the open documents, by id. load gives each key one id and remembers its path;
 * the bitmap is decoded when it is first asked for and kept while the decoded bitmaps fit in the
 * size limit, the least recently used going first.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final HashMap<String, Integer> idByKey = new HashMap<String, Integer>();
    private final ArrayList<String> paths = new ArrayList<String>();
    private final LinkedHashMap<Integer, Bitmap> bitmaps = new LinkedHashMap<Integer, Bitmap>(16, 0.75f, true);
    private long maxSize = 16L * 1024 * 1024;
    private long size;

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /** Recycles every cached bitmap and forgets all ids; the next getInstance starts afresh. */
    public static synchronized void dispose() {
        if (instance != null) {
            for (Bitmap bitmap : instance.bitmaps.values()) {
                bitmap.recycle();
            }
            instance.bitmaps.clear();
            instance = null;
        }
    }

    /** The limit in bytes for the decoded bitmaps kept at one time. */
    public final synchronized void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        trim();
    }

    /** The id of the picture at path under key; a key loaded before keeps its id. */
    public final synchronized int load(String key, String path, ImageLoadMode mode) {
        Integer id = idByKey.get(key);
        if (id == null) {
            id = paths.size();
            paths.add(path);
            idByKey.put(key, id);
        }
        return id;
    }

    /** The bitmap of the id, decoded now if it is not kept; null for an unknown id or a file that doesn't decode. */
    public final synchronized Bitmap getBitmap(int id) {
        if (id < 0 || id >= paths.size()) {
            return null;
        }
        Bitmap bitmap = bitmaps.get(id);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeFile(paths.get(id));
            if (bitmap != null) {
                bitmaps.put(id, bitmap);
                size += bitmap.getByteCount();
                trim();
            }
        }
        return bitmap;
    }

    private void trim() {
        java.util.Iterator<Map.Entry<Integer, Bitmap>> it = bitmaps.entrySet().iterator();
        while (size > maxSize && bitmaps.size() > 1 && it.hasNext()) {
            Bitmap eldest = it.next().getValue();
            size -= eldest.getByteCount();
            eldest.recycle();
            it.remove();
        }
    }
}
