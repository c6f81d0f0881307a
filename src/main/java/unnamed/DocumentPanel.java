/*
 * Display contract for a document list: show tasks with an active name, act on a tagged item, look
 * records up by tag.
 */
package unnamed;

import java.util.List;

public interface DocumentPanel {
    void openDocument(String filePath, boolean setManager, boolean trackRecent);
    void showDocumentList(List<FileRecord> tasks, String activeName);
    void highlightItem(String tag);
    FileRecord findDocumentItem(String tag);
}
