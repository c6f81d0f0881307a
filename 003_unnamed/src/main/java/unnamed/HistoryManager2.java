package unnamed;

import java.util.List;

/**
 * Keeps history entries with their attachments. Changes are reported to a Callback as arrays of
 * ids.
 */
public interface HistoryManager2 {

    void removeRecord(FileSummary record);

    String addEntry(String fileName, String normalizedFileName, String category, long modified, List<Attachment> uris);
    
    public void addEntryWithTag(String id, String fileName, String normalizedFileName, long totalSize, List<Attachment> attachments, String tag);

    void setListener(Callback callback);

    void startCache();

    void stopCache();

    /**
     * Receives the ids of entries that changed.
     */
    interface Callback {
        public void onUpdate(String[] ids);
    }

    void clear();

    String[] list();

    FileSummary findById(String uriId);
}
