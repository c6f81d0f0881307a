/*
 * Contract for every file-browser mode. The presenter keeps one mode as its host and forwards UI
 * events to it, and getMode() gives the number SwitchModeHandler compares against.
 */
package unnamed;

import java.util.Map;

public interface BrowserMode {
     void onEnter();

     void onEnterSelect();

     void onPathChanged(int location, LocalFileData data, String type);

     void onItemClick(FileEntry2 entry, int position);

     void onItemCheckChanged(FileEntry2 entry, boolean check);

     void onCheckedItemsChanged(Map<FileEntry2, Boolean> items);

     int getMode();

     void onDeleteAction(String selection);

     void onClose();

     void onItemRemoved(FileEntry2 entry);

     void reset();

     void onBack();
}
