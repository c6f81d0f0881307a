/*
 * Delete mode, number 2: item clicks toggle check boxes, and when onCheckedItemsChanged receives
 * the checked map, a confirmation dialog is shown. Confirming deletes the checked entries in a
 * DeleteTask: folders go through FileUtils.deleteDirectory, and files are deleted after their open
 * task is closed. The task reports failure if any single deletion fails. A progress spinner runs
 * from confirmation until the task finishes, and then the folder is refreshed. Back returns to
 * BrowseMode (1) or SearchMode (6).
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import android.widget.Toast;

public final class DeleteMode extends BaseBrowserMode {
    /**
     * Context for the dialog and strings, taken from the host's activity controller.
     */
    Context mContext;
    FileBrowser2 host;

    public DeleteMode(FileBrowser2 fileBrowser) {
        this.host = fileBrowser;
        this.mContext = this.host.activityController;
    }

    @Override
    public final void onItemClick(final FileEntry2 entry, final int n) {
        // A click only toggles the row's check state in the host; no file or folder is opened.
        this.host.setCheckChangeItem(entry);
    }

    @Override
    public final void onCheckedItemsChanged(final Map<FileEntry2, Boolean> items) {
        // An empty map shows no dialog. Entries mapped to false are dropped after confirmation, so
        // a map holding only false values still asks and then deletes nothing.
        if (items.size() > 0) {
            DocumentDialogs.createTitledConfirmDialog(mContext, mContext.getString(R.string.documentmanager_confirm_delete_file), new DocumentDialogs.ConfirmListener() {
                @Override
                public final void onConfirm(final boolean confirmed) {
                    if (!confirmed) {
                        return;
                    }
                    // The spinner shown here is hidden in onPostExecute, whether or not every
                    // deletion worked.
                    EventCenter.getInstance().dispatch(null, EventId.documentManager_showCircleProgressBar);
                    // Keeps only keys whose value is true; for example {a=true, b=false, c=true}
                    // deletes a and c.
                    final Set<FileEntry2> checked = new HashSet<FileEntry2>();
                    for (Map.Entry<FileEntry2, Boolean> entry : items.entrySet()) {
                        if (entry.getValue()) {
                            checked.add(entry.getKey());
                        }
                    }
                    new DeleteTask(checked).execute(new Void[0]);
                }

                // Does the deletions in doInBackground and the UI updates in onPostExecute.
                final class DeleteTask extends BackgroundTask2 {
                    Set<FileEntry2> deleted;
                    Set<FileEntry2> files;

                    public DeleteTask(final Set<FileEntry2> files) {
                        this.files = files;
                    }

                    @Override
                    protected final Object doInBackground(final Object[] array) {
                        // The result starts true and becomes false on a failure, but the loop goes
                        // on. For example, one failure among three entries leaves two deleted and
                        // returns false.
                        final boolean b = true;
                        this.deleted = new HashSet<FileEntry2>();
                        boolean b2 = b;
                        final Iterator<FileEntry2> iterator = this.files.iterator();
                        while (iterator.hasNext()) {
                            final FileEntry2 fileEntry2 = iterator.next();
                            final String s = fileEntry2.getPath();
                            boolean b3;
                            // Folders go through deleteDirectory. Files first have any open task
                            // for that path closed through OfficeApp.closeTask, and then
                            // deleteFile removes them.
                            if (new File(s).isDirectory()) {
                                b3 = FileUtils.deleteDirectory(s);
                            } else {
                                OfficeApp.getInstance().closeTask(s, false);
                                b3 = FileUtils.deleteFile(s);
                            }
                            if (!b3) {
                                b2 = false;
                            } else {
                                // deleted records only the entries that were removed successfully.
                                this.deleted.add(fileEntry2);
                            }
                        }
                        return b2;
                    }

                    @Override
                    protected final void onPostExecute(final Object result) {
                        // A false result shows the cannot-delete message; the spinner is hidden
                        // and the folder refreshed in either case.
                        if (!(boolean)result) {
                            final Context context = mContext;
                            ToastUtil.showMessage(R.string.documentmanager_cannot_delete_file, Toast.LENGTH_SHORT);
                        }
                        EventCenter.getInstance().dispatch(null, EventId.documentManager_hideCircleProgressBar);
                        EventCenter.getInstance().dispatch(null, EventId.filebrowser_refreshFolder, host.getFileBrowserType());
                    }
                }
            }).show();
        }
    }

    @Override
    public final int getMode() {
        return 2;
    }

    @Override
    public final void onDeleteAction(final String s) {
        // Appends the caller's suffix to the delete label; BrowseMode and RecentMode pass counts
        // such as "( 0 )".
        this.host.setDeleteText(this.host.activityController.getString(R.string.documentmanager_deleteDocument) + s);
    }

    @Override
    public final void onBack() {
        // Returns to mode 1 when the list is not searchable and the browser is not a TYPE_AD one
        // with the custom flag set. Otherwise it closes the delete bar, restores clickable
        // unchecked rows with property buttons, and switches to mode 6, SearchMode.
        if (!this.host.isListSearchable() && (!this.host.getFileBrowserType().equals(BrowseType.TYPE_AD) || !this.host.isCustomFlag())) {
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 1, this.host.getFileBrowserType());
        } else {
            this.host.dismissDeleteBar();
            this.host.setDeleteVisibility(true).setBottomDeleteVisibility(false).setSortVisibility(true).setFileItemCheckBoxEnabled2(false).setFileItemPropertyButtonEnabled2(true).setFileItemClickable2(true).refreshWith(null);
            EventCenter.getInstance().dispatch(null, EventId.filebrowser_switchMode, 6, this.host.getFileBrowserType());
        }
        // The delete bar is reset on both paths.
        this.host.resetDeleteBar();
    }

    @Override
    public final void onEnter() {
        // Search is stopped and the selection cleared before the check boxes are enabled.
        this.host.stopSearch();
        this.host.resetSelection();
        this.host.setCloseVisibility(false).setDeleteVisibility(false).setBottomDeleteVisibility(true).setSortVisibility(false).setSearchButtonVisibility(8).setTitleCategoryBarVisibility2(true).setFileItemCheckBoxEnabled2(true).setFileItemDateVisibility2(true).setFileItemSizeVisibility2(true).setThumbtackCheckBoxEnabled2(false).setFileItemDeleteButtonEnabled2(false).setFileItemPropertyButtonEnabled2(false).setFileItemClickable2(true).setDeleteBarVisibility(true).notifyDataSetChanged();
    }
}
