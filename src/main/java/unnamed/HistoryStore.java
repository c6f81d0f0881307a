/*
 * Keeps history records in a ConcurrentHashMap cache backed by one JSON file per record id in the
 * records directory. getRecord loads a file into the cache on a miss, and list merges file names
 * with cached ids. putRecord stores a record, marks it dirty and trims the non-deleted set to 50
 * entries. flush writes the named dirty records, resets their flags and file times, and tells the
 * callback; SyncTask drives it by locking this store. Most methods synchronize on the store
 * instance itself.
 */
package unnamed;

import cn.norvavio.util.JSONUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class HistoryStore implements HistoryManager2 {
    static final String TAG;
    /**
     * Told which ids were requested in each flush.
     */
    private Callback callback;
    /**
     * Asked for a sync each time a record added through addRecordWithId pushes another record out.
     */
    private HistoryListener listener;
    /**
     * Maps record ids to records; cached entries can be newer than their files until they are
     * flushed.
     */
    private ConcurrentHashMap<String, HistoryRecord> records;
    Config syncContext;

    static {
        TAG = HistoryStore.class.getSimpleName();
    }

    public HistoryStore() {
        this.records = new ConcurrentHashMap();
    }

    /**
     * The caller must hold the store lock. old is true only for addRecordWithId, and it decides
     * whether evictions ask the listener for a sync.
     */
    private void putRecord(FileSummary record, boolean old) {
        HistoryRecord r = (HistoryRecord) record;
        if (r.isTrackingChanges()) {
            r.markDirty();
        }
        this.records.put(record.getId(), r);
        // Counting goes through list() and getRecord, so records that exist only as files are
        // loaded and counted too; deleted records are not counted.
        String[] ids = list();
        ArrayList<String> keys = new ArrayList();
        for (String id : ids) {
            FileSummary existing = getRecord(id);
            if (existing != null && !existing.isDeleted()) {
                keys.add(id);
            }
        }
        if (keys == null || keys.size() <= 0) {
            keys = null;
        }
        // Trim the non-deleted records down to 50, evicting the least recently visited unstarred ones first.
        if (keys != null && keys.size() > 50) {
            // For example, 53 live records give rmCount 3. Each pass removes the chosen key from
            // keys so the next search skips it. The record just put can be evicted too if its
            // visit time is the oldest.
            int rmCount = keys.size() - 50;
            for (int i = 0; i < rmCount; i++) {
                int index = findOldestIndex(keys);
                String key = keys.get(index);
                keys.remove(index);
                if (key != null) {
                    if (old && this.listener != null) {
                        this.listener.onSyncRequested(true);
                    }
                    deleteRecord(key);
                }
            }
        }
    }

    private static File getRecordDir() {
        return new File(ResourcePaths.getRecordsPath());
    }

    /**
     * Returns the index of the unstarred record with the smallest visit time, keeping the first on
     * ties. If every record is starred or missing, it returns 0.
     */
    private int findOldestIndex(ArrayList<String> keys) {
        long visitTime = Long.MAX_VALUE;
        int index = 0;
        for (int i = 0; i < keys.size(); i++) {
            FileSummary record = getRecord(keys.get(i));
            if (record != null && visitTime > record.getVisitTime() && !record.isStar()) {
                visitTime = record.getVisitTime();
                index = i;
            }
        }
        return index;
    }

    /**
     * Drops both the cache entry and the record's file; a file that does not exist is simply
     * skipped.
     */
    private void deleteRecord(String key) {
        if (this.records.containsKey(key)) {
            this.records.remove(key);
        }
        File file = new File(getRecordDir(), key);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public final String addRecord(String name, String uri, String summary, long visitTime, List<Attachment> attachments) {
        String id = UuidUtils.generateUuid();
        addRecordWithId(name, uri, summary, visitTime, attachments, id);
        return id;
    }

    @Override
    public final void addRecordWithId(String name, String uri, String summary, long visitTime, List<Attachment> attachments, String id) {
        List<Resource> resources = new ArrayList();
        for (Attachment resource : attachments) {
            resources.add((Resource) resource);
        }
        HistoryRecord record = new HistoryRecord(id, name, uri, summary, visitTime, resources);
        synchronized (this) {
            putRecord(record, true);
        }
    }

    public final void setSyncContext(Config syncContext) {
        this.syncContext = syncContext;
    }

    public final void setListener(HistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void save(FileSummary record) {
        synchronized (this) {
            putRecord(record, false);
        }
    }

    @Override
    public final void clearRecords() {
        FileUtil.deleteDirectory(ResourcePaths.getRecordsPath());
    }

    @Override
    public final void clearFiles() {
        FileUtil.deleteDirectory(ResourcePaths.getFilesPath());
    }

    /**
     * Takes a snapshot under the lock, so later changes to the records do not alter the returned
     * array.
     */
    public final String[] getDirtyIds() {
        ArrayList<String> result = new ArrayList();
        synchronized (this) {
            for (HistoryRecord record : this.records.values()) {
                if (record.isDirty()) {
                    result.add(record.getId());
                }
            }
        }
        return result.toArray(new String[result.size()]);
    }

    @Override
    public final void clear() {
        synchronized (this) {
            this.records.clear();
        }
    }

    @Override
    public final String[] list() {
        String[] strings;
        synchronized (this) {
            TreeSet<String> keys = new TreeSet();
            String[] list = getRecordDir().list();
            if (list != null && list.length > 0) {
                keys.addAll(Arrays.asList(list));
            }
            keys.addAll(this.records.keySet());
            strings = keys.toArray(new String[keys.size()]);
        }
        return strings;
    }

    public final void flush(String[] ids) {
        // Ids missing from the cache are skipped, so a record that exists only on disk is never
        // rewritten, yet the callback still receives the whole ids array.
        if (ids != null && ids.length != 0) {
            synchronized (this) {
                for (String id : ids) {
                    HistoryRecord record = this.records.get(id);
                    if (record != null) {
                        File toFile = new File(getRecordDir(), id);
                        JSONUtil.writeObject(record, toFile.getPath());
                        long fileTime = record.getDate();
                        // A negative date would be rejected as a file time, so the file's
                        // last-modified time is set only from a date of zero or more.
                        if (fileTime >= 0) {
                            toFile.setLastModified(fileTime);
                        }
                        record.setDirty(false);
                    } else {
                        continue;
                    }
                }
                if (this.callback != null) {
                    this.callback.flush(ids);
                }
            }
        }
    }

    @Override
    public final FileSummary getRecord(String id) {
        HistoryRecord record;
        if (id == null) {
            return null;
        }
        synchronized (this) {
            record = this.records.get(id);
            if (record == null) {
                File file = new File(getRecordDir(), id);
                if (file.exists()) {
                    try {
                        record = (HistoryRecord) JSONUtil.readObject(file.getPath(), HistoryRecord.class);
                        String name = file.getName();
                        if (record != null) {
                            record.setId(name);
                        }
                        if (record.isDirty()) {
                            throw new IllegalStateException("Should not be dirty");
                        }
                        this.records.put(id, record);
                    } catch (Exception e) {
                        String str = TAG;
                        e.getMessage();
                        record = null;
                    }
                }
            }
        }
        return record;
    }

    public final void removeRecord(String id) {
        synchronized (this) {
            deleteRecord(id);
        }
    }
}
