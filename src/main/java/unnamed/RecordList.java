/*
 * Main facade over stored history records: lookups by id or path, adding, updating, starring and
 * deleting records with their attachments, id queries, configuration, and sync control with start,
 * stop, immediate and full runs. Sync progress goes to RecordListener objects added with
 * addListener. The HistoryListener set through setSyncCallback covers cloud and history state.
 * UrlResolver maps a record uri to a local path.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;

public interface RecordList extends ConnectionService {
    public interface UrlResolver {
        String uriToPath(String uri);
    }
    
    Config getConfig();
    
    DataSource getDataSource();
    
    RecordCount getSettings();
    
    void remove(String id);
    
    void deleteRecordFiles(String id);
    
    FileSummary getRecord(String id);
    
    FileSummary getRecordByPath(String uri);

    void setNotifyOnChange(boolean notify);
    
    void setSyncCallback(HistoryListener historyListener);
    
    void setIgnoreList(String[] ids);
    
    String[] queryIds(Query query);
    
    void setConfig(Config config);
    
    /**
     * FileNotFoundException is checked, so callers must handle or declare it.
     */
    void deleteRecord(FileSummary record) throws FileNotFoundException;
    
    RecordStats getStats();
    
    FileSummary addRecord(File file, File base, String group, String name, long revision, boolean preview);
    
    void updateRecord(FileSummary record, String id, File file, boolean preview);
    
    void clear();
    
    Attachment findContentAttachment(FileSummary record);
    
    Attachment findImageAttachment(FileSummary record);
    
    /**
     * Declares StarLimitException, an unchecked InvalidRecordException, for a star change that
     * cannot be made.
     */
    public void setStarred(FileSummary record, boolean uploaded) throws StarLimitException;
    
    public void syncRecords();
    
    void startSync();
    
    void stopSync();
    
    void syncRecordsNow();
    
    void startFullSync();
    
    void addListener(RecordListener listener);
    
    void removeListener(RecordListener listener);
    
    AttachmentStore getAttachmentStore();
}
