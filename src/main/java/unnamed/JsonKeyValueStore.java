/*
 * Keeps a string-to-string map in a JSON file and reloads it whenever the file on disk is newer
 * than the copy in memory. get and set are synchronized on the instance and both call read first,
 * so a value another writer put in the file is picked up before reading or overwriting. set
 * rewrites the whole map through a temporary file.
 */
package unnamed;

import cn.norvavio.util.JSONUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class JsonKeyValueStore {

    // TAG
    private static final String TAG = null;

    // 路径
    private String path;

    // 文件
    private File file;

    // 最后修改的时间
    private long lastModified = -1L;

    // Key-Value 的 Map
    private Map map;

    /**
     * @param string path
     */
    public JsonKeyValueStore(String string) {
        this.map = new HashMap();
        this.path = string;
        this.file = new File(this.path);

        // Creates an empty file at the path when it is missing, so read finds a file to check.
        this.ensureFileExists();
    }

    // 确保文件存在
    private void ensureFileExists() {
        if (!(new File(this.path)).exists()) {
            try {
                FileUtils.createFile(this.path);
            } catch (IOException e) {
                String str = TAG;
            }
        }
    }

    private void read() {
        // lastModified starts at -1, so the first call loads any existing file; after that, only a
        // newer modification time triggers a reload.
        if (this.file.exists() && this.file.lastModified() > this.lastModified) {
            this.lastModified = this.file.lastModified();
            Map hashMap = (Map) JSONUtil.readObject(this.path, Map.class);
            // A null result from the parser clears the map rather than keeping older entries.
            if (hashMap == null) {
                this.map.clear();
            } else {
                this.map = hashMap;
            }
        }

    }

    public final synchronized String get(String key) {
        this.read();
        return (String) this.map.get(key);
    }

    public final synchronized void set(String key, String val) {
        this.read();
        this.map.put(key, val);
        String str = TAG;
        StringBuilder tempStr = new StringBuilder();
        tempStr.append("set key:" + key + ", value:" + val);
        Iterator iterator = this.map.keySet().iterator();

        while (iterator.hasNext()) {
            String objKey = (String) iterator.next();
            str = TAG;
            StringBuilder buffer1 = new StringBuilder();
            buffer1.append("key " + objKey);
        }

        if (!FileUtils.exists(this.path)) {
            this.ensureFileExists();
        }

        // The full map is written to path.tmp first and only then renamed over the original. set
        // leaves lastModified unchanged, so the next read reloads the file it just wrote.
        String cacheFilePath = this.path + ".tmp";
        JSONUtil.writeObject(this.map, cacheFilePath);

        // 要取代的文件
        File file = new File(this.path);
        // 临时文件
        File tmpFile = new File(cacheFilePath);
        // 如果原文件存在，那么删除，如果不存在，那么什么都不做
        if (file.exists()) {
            file.delete();
        }
        // 进行重命名，至原先文件名
        tmpFile.renameTo(file);
    }
}
