/*
 * Local store of history records: it adds records with generated or given ids, fetches and saves
 * them, lists ids, and clears records, files or both. A Callback set here receives arrays of ids
 * through flush.
 */
package unnamed;

import java.util.List;

public interface HistoryManager2 {

    void save(FileSummary record);

    String addRecord(String fileName, String normalizedFileName, String category, long modified, List<Attachment> uris);
    
    public void addRecordWithId(String name, String uri, String summary, long visitTime, List<Attachment> attachments, String id);

    void setCallback(Callback callback);

    void clearRecords();

    void clearFiles();

    interface Callback {
        public void flush(String[] ids);
    }

    void clear();

    String[] list();

    FileSummary getRecord(String uriId);
}
