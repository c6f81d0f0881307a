package unnamed;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Record list with local storage, upload queue and sync control. Sync progress reaches
 * RecordListener instances.
 */
public interface RecordList extends Resource {
    /**
     * Maps a record uri to another string form.
     */
    public interface UriResolver {
        String resolve(String uri);
    }
    
    Config getConfig();
    
    DataSource getFileStore();
    
    RecordCount getUploadQueue();
    
    void remove(String id);
    
    void removeById(String id);
    
    FileSummary findById(String id);
    
    FileSummary findByName(String name);

    void setNotifyOnChange(boolean notify);
    
    void setCallback(HistoryListener historyListener);
    
    void deleteIds(String[] ids);
    
    /**
     * Returns the ids of records matching the query, in the query's order and limit, as
     * HistoryQuery builds it.
     */
    String[] queryIds(Query query);
    
    void setConfig(Config config);
    
    void openRecord(FileSummary record) throws FileNotFoundException;
    
    RecordStats getDatabase();
    
    /**
     * The preview flag is passed through to the record being created.
     */
    FileSummary createRecord(File file, File base, String group, String name, long revision, boolean preview);
    
    void attachFile(FileSummary record, String id, File file, boolean preview);
    
    void clear();
    
    Attachment getRecordFile(FileSummary record);
    
    Attachment getRecordState(FileSummary record);
    
    /**
     * Marking a record as uploaded can fail with StarLimitException.
     */
    public void setUploaded(FileSummary record, boolean uploaded) throws StarLimitException;
    
    public void startUpload();
    
    void startSync();
    
    void stopSync();
    
    void pauseSync();
    
    void resumeSync();
    
    void addListener(RecordListener listener);
    
    void removeListener(RecordListener listener);
    
    AttachmentStore getDownloadManager();
}
