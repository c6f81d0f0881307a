/*
 * Turns droplist rows into document actions by indexing a lazily fetched list of file records.
 * When no manager is given, the records come from a recent-documents panel. Selecting a row opens
 * its document if the file still exists; otherwise the record and its row are dropped. Closing a
 * row removes it unless the document is unsaved, in which case the document is opened instead.
 * Container rows are removed through the subclass's container, followed by refreshView.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * Maps droplist positions to documents from dataSource. The item list is loaded once, and after
 * that it is only shortened as rows are removed, so it must stay in the same order as the
 * container's rows.
 */
public abstract class AbstractDroplistPresenter implements ManagerNameHolder, DocumentPanel, TabSelector {
    private static final String TAG = AbstractDroplistPresenter.class.getSimpleName();
    protected final Context mContext;
    protected List<FileRecord> items;
    protected DocumentManagerCore dataSource;

    public AbstractDroplistPresenter(Context context, DocumentManagerCore manager) {
        mContext = context;
        if (manager == null) {
            dataSource = new RecentDocumentsPanel(mContext, this);
        } else {
            dataSource = manager;
        }
    }

    protected abstract ChildContainer getContainer();

    private List<FileRecord> getItems() {
        if (items == null) {
            items = dataSource.getDocumentList();
        }
        return items;
    }

    protected void onModifiedItemOpened() {
    }

    protected abstract void onItemMissing();

    /**
     * Opens the first record whose path matches, without marking it active. The selected and delay
     * flags are not used, and an unknown path does nothing.
     */
    @Override
    public final void openDocument(String path, boolean selected, boolean delay) {
        int pos = TabUtils.indexOfPath(getItems(), path);
        if (pos != -1) {
            openItemAt(pos, false);
        }
    }

    @Override
    public final FileRecord findDocumentItem(String path) {
        return null;
    }

    /**
     * Ignores both arguments and only reports the container's current row count.
     */
    @Override
    public final void showDocumentList(List<FileRecord> items, String activePath) {
        if (getContainer() != null) {
            FileTabStatistics.reportFileTabNumber(getContainer().getChildCount());
        }
    }

    @Override
    public final void highlightItem(String itemPath) {
    }

    private void openItemAt(int position, boolean markActive) {
        if (position >= 0 && position < getItems().size() && getItems() != null) {
            FileRecord item = getItems().get(position);
            dataSource.openDocument(item.filePath, item.fileType, markActive, true, null);
        }
    }

    /**
     * A position outside the record list still goes to removeViewAt, which drops a row only if the
     * container has one at that index. A record whose file is gone is removed from the list and
     * the container at the same index.
     */
    @Override
    public final void selectTab(int position, boolean isUserSwitch) {
        if (position < 0 || position >= getItems().size() || getItems() == null) {
            onItemMissing();
            removeViewAt(position);
            return;
        }
        FileRecord item = getItems().get(position);
        if (item != null && new File(item.filePath).exists()) {
            openItemAt(position, isUserSwitch);
        } else {
            onItemMissing();
            getItems().remove(position);
            removeViewAt(position);
        }
    }

    /**
     * A null record is removed at the given position. Otherwise the index is recomputed from the
     * record's path, and a result of -1 leaves both the list and the container untouched.
     */
    public final void closeItem(int position) {
        FileRecord item = getItems().get(position);

        boolean exists = item != null && new File(item.filePath).exists();
        dataSource.setActivationMode(FileRecord.FileStatus2.BUSY);
        if (item == null || !exists || item.saveState != FileRecord.SaveState.MODIFIED) {
            if (item != null) {
                dataSource.setDocumentFlag(item.filePath, true);
            }
            int pos = item == null ? position : TabUtils.indexOfPath(getItems(), item.filePath);
            if (-1 != pos) {
                getItems().remove(pos);
            }
            removeViewAt(pos);
        } else {
            // Unsaved changes: switch to the document instead of closing it
            selectTab(position, true);
            onModifiedItemOpened();
        }
    }

    private void removeViewAt(int position) {
        int count = getContainer().getChildCount();
        if (position < 0 || position >= count) {
            return;
        }
        getContainer().setChildIndex(position);
        refreshView();
    }

    protected abstract void refreshView();
}
