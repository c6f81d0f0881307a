/*
 * Gives each BrowserMode callback except onEnter and getMode an empty body, so a concrete mode
 * overrides only the events it handles and ignores the rest. The class stays abstract because
 * those two methods are left for subclasses.
 */
package unnamed;

import java.util.Map;

public abstract class BaseBrowserMode implements BrowserMode{
    @Override
    public void onEnterSelect() {

    }

    @Override
    public void onPathChanged(int location, LocalFileData data,String type) {

    }

    @Override
    public void onItemClick(FileEntry2 entry, int position) {

    }

    @Override
    public void onItemCheckChanged(FileEntry2 entry, boolean check) {

    }

    @Override
    public void onCheckedItemsChanged(Map<FileEntry2,Boolean> maps) {

    }

    @Override
    public void onDeleteAction(String selection) {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onItemRemoved(FileEntry2 entry) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onBack() {

    }
}
