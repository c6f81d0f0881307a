package unnamed;

import android.text.TextUtils;

import cn.norvavio.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers which temp file holds a copy of which roaming file (id, path, sha1), kept as JSON
 * under "tempfile_id_map" in the roaming preferences. Changes to tempFiles are made under its
 * lock and saved in the same critical section.
 */
public final class TempFileManager {
    private static final String KEY = "tempfile_id_map";

    /** Created lazily by getInstance; cleared when the service goes away. */
    public static TempFileManager instance;

    public final QingPrefs settings;
    public final List<FileIdMapping> tempFiles = new ArrayList<FileIdMapping>();

    private TempFileManager(final QingPrefs settings) {
        this.settings = settings;
        final String json = settings.getString(KEY);
        if (!TextUtils.isEmpty(json)) {
            final FileIdMapping[] saved = JSONUtil.instance(json, FileIdMapping[].class);
            if (saved != null) {
                for (final FileIdMapping entry : saved) {
                    this.tempFiles.add(entry);
                }
            }
        }
    }

    public static synchronized TempFileManager getInstance() {
        if (instance == null) {
            instance = new TempFileManager(QingPrefs.getInstance());
        }
        return instance;
    }

    public FileIdMapping findById(final String id) {
        synchronized (this.tempFiles) {
            for (final FileIdMapping entry : this.tempFiles) {
                if (entry.id != null && entry.id.equals(id)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /** The mapping whose temp file is the given path. */
    public FileIdMapping findByKey(final String tempFile) {
        synchronized (this.tempFiles) {
            for (final FileIdMapping entry : this.tempFiles) {
                if (entry.tempFile != null && entry.tempFile.equals(tempFile)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /** The roaming id of the file that the temp file at this path copies, or null. */
    public String findIdByKey(final String tempFile) {
        final FileIdMapping entry = findByKey(tempFile);
        return entry != null ? entry.id : null;
    }

    /** Drops the mapping with the entry's id, and saves the rest. */
    public void removeEntry(final FileIdMapping entry) {
        synchronized (this.tempFiles) {
            if (this.tempFiles.remove(entry)) {
                this.settings.putValue(KEY, JSONUtil.toJSONString(this.tempFiles));
            }
        }
    }
}
