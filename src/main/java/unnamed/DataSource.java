/*
 * Contract for the service behind the record list: paged and single record fetches, record and
 * file uploads, order binding and unbinding, diffs and metadata per cloud id, counts, stats and an
 * authorization check. HistoryFactory passes an implementation to the record list it builds.
 */
package unnamed;

import java.io.File;

public interface DataSource {

    HistoryResponse unbindOrder(OrderRecord gzip);

    int getLatestRevision();

    void saveFileRecord(String cloudId, String category, String name, String summary, long fileSize, String uri, String absPath, int orderNum, String modifiedTime);

    HistoryProduct[] queryOrders(String cloudId, String cloudId1, String description, String codingName, String jsense);

    /**
     * offset gives where the page starts and limit gives how many records it holds at most;
     * fetchRecords takes only the offset.
     */
    FileSummary[] fetchRecordsPage(int offset, int limit);
    
    String upload(String category, String summary, File file, String parameters, long order, Listener listener);
    
    ResourceDiff getDiff(String cloudId, String type);
    
    SyncHistoryResponse bindOrder(OrderInfo orderInfo);

    SyncHistoryResponse rebindOrder(OrderInfo orderInfo, String subresource);
    
    RecordSyncResponse uploadRecord(FileSummary summary);
    
    File resolveFile(String cloudId, String subresource);
    
    ResourceMetadata getMetadata(String cloudId, String subresource);
    
    RecordCount getRecordCount();
    
    FileSummary findRecord(String id);
    
    FileSummary[] fetchRecords(int offset);
    
    FileSummary[] getHistoryUpdate(int maxRecords);
    
    RecordStats getStats();
    
    boolean isAuthorized();
}
