package unnamed;

import java.io.File;

/**
 * Store behind a record list. It answers local record queries and fetches remote history, diffs
 * and files.
 */
public interface DataSource {

    HistoryResponse getHistory(OrderRecord gzip);

    int getVersion();

    void insertRecord(String cloudId, String category, String name, String summary, long fileSize, String uri, String absPath, int orderNum, String modifiedTime);

    HistoryProduct[] getHistoryProducts(String cloudId, String cloudId1, String description, String codingName, String jsense);

    /**
     * Returns records from offset, at most limit of them.
     */
    FileSummary[] getRecords(int offset, int limit);
    
    /**
     * The listener receives upload progress, and the result comes back as a String.
     */
    String upload(String category, String summary, File file, String parameters, long order, Listener listener);
    
    ResourceDiff getDiff(String cloudId, String type);
    
    SyncHistoryResponse getSyncHistory(OrderInfo orderInfo);

    SyncHistoryResponse getSyncHistory(OrderInfo orderInfo, String subresource);
    
    RecordSyncResponse getSyncState(FileSummary summary);
    
    /**
     * subresource selects which part of the cloud record is fetched.
     */
    File getFile(String cloudId, String subresource);
    
    ResourceMetadata getMetadata(String cloudId, String subresource);
    
    RecordCount getUploadQueue();
    
    FileSummary findRecord(String id);
    
    FileSummary[] getRecentRecords(int offset);
    
    FileSummary[] getOldRecords(int maxRecords);
    
    RecordStats getDatabase();
    
    boolean isReady();
}
