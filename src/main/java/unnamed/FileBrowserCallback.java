/*
 * Declares the callbacks a file browser implementation must supply; the interface holds no state
 * and fixes no call order, so all behaviour and sequencing belong to the implementing class.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;

/**
 * Operations the browser UI calls back into: selection, pinning, searching, filtering, layout,
 * sorting and navigation to folders.
 */
public interface FileBrowserCallback {
    void openSelected();
    String getSelectedPath();
    void clearSelection();
    void selectAll();
    void invertSelection();
    /**
     * Each Boolean value gives the selection state for its FileEntry2 key, so several entries can
     * be set in one call rather than through repeated setItemSelected calls.
     */
    void setSelections(Map<FileEntry2, Boolean> selections);
    void setItemSelected(FileEntry2 entry, boolean selected);

    void pinItem(FileEntry2 entry);
    void unpinItem(FileEntry2 entry);
    void addPaths(Collection<String> paths);
    void runTask(FileSearcher.SearchScope scope, String arg, int direction);
    void applyFilter(PathItem tag);

    void setLayoutMode(int layoutMode);
    void setViewMode(int viewMode);
    void updateTitle();
    void refresh();
    void setSortOrder(boolean grouped, int sortBy);
    void setSortMode(int mode);
    void openFolder(String path);
    void addItem(FileEntry2 entry, int sortBy);
    void onClose();
    String getCurrentPath();
    FileEntry2 getCurrentFolder();
}
