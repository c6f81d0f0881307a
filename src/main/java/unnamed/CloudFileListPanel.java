/*
 * Hosts a cloud storage file list inside a layout that is inflated on first use. The constructor
 * inflates the root layout, finds and wires the list view, then picks the progress view by tablet
 * or phone id. List events go back to the host through FileListCallback: a chosen item goes to
 * onFileClicked, and refreshes ask it for the current folder. The folder, filter and sort setters
 * pass straight to the list view, which exists from the end of the constructor on. showProgress
 * and showFileList swap which of the two views is visible.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.KCustomFileListView;
import android.view.View;

public final class CloudFileListPanel {
    private ActivityController activityController;
    FileListCallback callback;
    /**
     * Filled by getFileListView on first use, so it is non-null once the constructor returns.
     */
    public KCustomFileListView fileListView;
    private FrameLayout rootLayout;
    private LinearLayout progressView;

    public CloudFileListPanel(ActivityController activityController, FileListCallback callback) {
        this.activityController = activityController;
        this.callback = callback;
        this.getRootLayout();
        this.getFileListView();
        // On a new panel this field is always null, so the branch below always runs and chooses
        // the id by device type.
        if(this.progressView == null) {
            if(WindowUtils.isTablet((Context) this.activityController)) {
                this.progressView = (LinearLayout)this.getRootLayout().findViewById(R.id.progress);
            } else {
                this.progressView = (LinearLayout)this.getRootLayout().findViewById(R.id.progress_phone);
            }
        }

        LinearLayout progress = this.progressView;
        // Registers the list with the activity controller for orientation changes; getFileListView
        // returns the instance already wired above.
        this.activityController.addOrientationListener(this.getFileListView());
    }

    /**
     * Looks up the list view once and attaches the refresh, item, scroll and data-provider hooks
     * on that first call. Later calls return the cached view, so the listeners are never added
     * twice.
     */
    private KCustomFileListView getFileListView() {
        if(this.fileListView == null) {
            this.fileListView = (KCustomFileListView)this.getRootLayout().findViewById(R.id.filelist_view);
            this.fileListView.setCloudStorageRefreshCallback();
            this.fileListView.setCustomFileListViewListener(new CloudFileListPanel.FileListListener());
            this.fileListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }

                @Override
                public final void onScrollStateChanged(AbsListView view, int scrollState) {
                    if(scrollState == 2) {
                        ;
                    }

                    if(scrollState == 1) {
                        ;
                    }

                    // SCROLL_STATE_IDLE: a garbage collection is requested only once scrolling has
                    // stopped.
                    if(scrollState == 0) {
                        System.gc();
                    }

                }
            });
            // When the list refreshes, it takes its current directory from the host's
            // getCurrentFolder, so the host must track the folder it has shown.
            this.fileListView.setRefreshDataCallback(new KCustomFileListView.RefreshDataProvider() {
                @Override
                public final FileEntry2 getCurrentFile() {
                    return CloudFileListPanel.this.callback.getCurrentFolder();
                }
            });
        }

        return this.fileListView;
    }

    /**
     * A null folder reloads the listing in place, and any other folder is entered as a new
     * directory.
     */
    public final void setFolder(FileEntry2 folder) {
        if(folder == null) {
            this.fileListView.refresh();
        } else {
            this.fileListView.enterDirectory(folder);
        }

    }

    /**
     * Same as setFolder with a non-null folder, but with no null check.
     */
    public final void addFolder(FileEntry2 folder) {
        this.fileListView.enterDirectory(folder);
    }

    /**
     * Steps the list back out to the given folder.
     */
    public final void removeFolder(FileEntry2 folder) {
        this.fileListView.backDirectory(folder);
    }

    public final void setFileItemDateVisibility(boolean visible) {
        this.fileListView.setFileItemDateVisibility(visible);
    }

    public final void setFileItemSizeVisibility(boolean visible) {
        this.fileListView.setFileItemSizeVisibility(visible);
    }

    public final void setFilterTypes(String... types) {
        this.fileListView.setFilterTypes(types);
    }

    public final void setSortFlag(int sortFlag) {
        this.fileListView.setSortFlag(sortFlag);
    }

    public final FrameLayout getRootLayout() {
        if(this.rootLayout == null) {
            // Inflating with a null parent drops the layout parameters of the XML root, so
            // MATCH_PARENT in both directions is set by hand on the next line.
            this.rootLayout = (FrameLayout)LayoutInflater.from(this.activityController).inflate(R.layout.public_cloudstorage_filelistview, (ViewGroup)null);
            this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        return this.rootLayout;
    }

    /**
     * The views swap only while progress is hidden, so
     * repeated calls do nothing.
     */
    public final void showProgress() {
        if(this.progressView.getVisibility() == View.GONE) {
            this.progressView.setVisibility(View.VISIBLE);
            this.fileListView.setVisibility(View.GONE);
        }

    }

    /**
     * The counterpart of showProgress: it acts only while the progress view is visible, so
     * repeated calls change nothing.
     */
    public final void showFileList() {
        if(this.progressView.getVisibility() == View.VISIBLE) {
            this.progressView.setVisibility(View.GONE);
            this.fileListView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only item selection reaches the host; check changes and open events are taken and ignored.
     */
    final class FileListListener extends FileListListenerAdapter {
        private FileListListener() {
        }

        @Override
        public final void onItemSelected(FileEntry2 file, int position) {
            CloudFileListPanel.this.callback.onFileClicked(file);
        }

        @Override
        public final void onCheckChanged(boolean checked, FileEntry2 file) {
        }

        @Override
        public final void onFileOpened(FileEntry2 file) {
        }
    }
}
