/*
 * Builds its whole screen in code as a vertical stack: a title bar, a list that takes the leftover
 * height, and a download bar that is hidden until needed. Folder taps and back presses fetch their
 * target on a new thread, and the result is posted to a main-looper handler before the list
 * changes. The atRoot flag and the optional parent-name callback together decide the up button,
 * and every folder change re-checks it and tells the show-mode callback. A download is framed by
 * setBusy(true) and hideProgress(), with setProgressVisible and setProgress in between.
 */
package cn.norvavio.moffice.documentmanager.storage.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice_eng.R;

import unnamed.FileListListener;

/**
 * A cloud storage's file screen: a title bar (up to the parent folder, title, upload, refresh,
 * menu and close), the folder list, and a download bar with its cancel button. Folders open and
 * go back through the FileListListener off the UI thread; files go to its onItemClick.
 */
public class FileListView extends LinearLayout {

    /**
     * When set, its answer alone decides the up button and its label; it is asked again on every
     * updateUpButton call.
     */
    public static interface ParentFolderNameCallback {
        String getParentFolderName();
    }

    /**
     * Told after every folder change made through showFolder or goBack.
     */
    public static interface ListShowModeCallback {
        void onShowModeChanged();
    }

    /**
     * Receives every user action and every folder load; it is called without null checks, so it
     * must not be null.
     */
    private final FileListListener listener;
    /**
     * Bound to the main looper so that results and errors from runInBackground's worker threads
     * touch views only on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CustomFileListView listView;
    private final Button upButton;
    private final TextView titleView;
    private final ImageButton uploadButton;
    private final LinearLayout downloadPanel;
    private final ProgressBar progressBar;
    private ParentFolderNameCallback parentFolderNameCallback;
    private ListShowModeCallback listShowModeCallback;
    /**
     * Starts true, so without a name callback the up button is hidden until a non-root folder is
     * shown; showFolder sets it and goBack clears it.
     */
    private boolean atRoot = true;

    public FileListView(Context context, FileListListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);

        LinearLayout titleBar = new LinearLayout(context);
        upButton = new Button(context);
        upButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        titleView = new TextView(context);
        uploadButton = imageButton(android.R.drawable.ic_menu_upload);
        // Hidden until setUploadVisible(true) or setHomeMode(false).
        uploadButton.setVisibility(GONE);
        uploadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FileListView.this.listener.onUpload();
            }
        });
        ImageButton refreshButton = imageButton(android.R.drawable.ic_menu_rotate);
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        ImageButton menuButton = imageButton(android.R.drawable.ic_menu_more);
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        ImageButton closeButton = imageButton(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FileListView.this.listener.onClose();
            }
        });
        titleBar.addView(upButton);
        // Zero width with weight 1 lets the title take all space the buttons leave.
        titleBar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(uploadButton);
        titleBar.addView(refreshButton);
        titleBar.addView(menuButton);
        titleBar.addView(closeButton);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        listView = new CustomFileListView(context);
        listView.setOnFileItemClickListener(new CustomFileListView.OnFileItemClickListener() {
            @Override
            public void onFileItemClick(CustomFileListView view, CustomFileListView.FileItem item, int position) {
                // Folders are resolved by the listener in the background; files go to the listener
                // at once, with no thread.
                if (item.isDirectory()) {
                    openFolder(item);
                } else {
                    FileListView.this.listener.onItemClick(item);
                }
            }
        });
        listView.setRefreshDataCallback(new CustomFileListView.RefreshCallback() {
            // The folder item read by the latest loadItems call; getFolderItem returns it as is,
            // so it stays null until loadItems has run.
            private CustomFileListView.FileItem current;

            @Override
            public CustomFileListView.FileItem[] loadItems() {
                current = FileListView.this.listener.getCurrentItem();
                if (current == null) {
                    // With no current item, both loadItems and getFolderItem give null.
                    return null;
                }
                // An empty folder's item may carry no children at all.
                CustomFileListView.FileItem[] children = current.getChildren();
                return children == null ? new CustomFileListView.FileItem[0] : children;
            }

            @Override
            public CustomFileListView.FileItem getFolderItem() {
                return current;
            }
        });
        // Zero height with weight 1 makes the list fill the space between the title bar and the
        // download bar.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        downloadPanel = new LinearLayout(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The maximum of 100 matches setProgress, which takes a percentage, so 40 fills 40% of the
        // bar.
        progressBar.setMax(100);
        Button cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FileListView.this.listener.onCancelDownload();
            }
        });
        downloadPanel.addView(progressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        downloadPanel.addView(cancelButton);
        downloadPanel.setVisibility(GONE);
        addView(downloadPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Runs last because it reads upButton and atRoot; with no callback and atRoot true, the
        // button starts hidden.
        updateUpButton();
    }

    private ImageButton imageButton(int drawable) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(drawable);
        return button;
    }

    public void setGetParnetFoldNameCallBack(ParentFolderNameCallback callback) {
        this.parentFolderNameCallback = callback;
        // The new callback takes effect at once instead of at the next folder change.
        updateUpButton();
    }

    public void setListShowModeCallback(ListShowModeCallback callback) {
        this.listShowModeCallback = callback;
    }

    /** Which details the rows show: folders at a storage's top level have neither. */
    public void setListShowMode(boolean showDate, boolean showSize) {
        listView.setFileItemDateVisibility(showDate);
        listView.setFileItemSizeVisibility(showSize);
    }

    /** Shows a listed folder; root marks it as the storage's top folder, with no way up. */
    public void showFolder(CustomFileListView.FileItem folder, boolean root) {
        // Set before folderChanged so the up button is judged against the new folder.
        atRoot = root;
        listView.showFolder(folder);
        folderChanged();
    }

    public void goBack() {
        // A true answer means the listener handled the back step itself, and no parent is loaded.
        if (listener.onBackPressed()) {
            return;
        }
        runInBackground(new Loader() {
            @Override
            public CustomFileListView.FileItem load() {
                return listener.getParentItem();
            }

            @Override
            public void show(CustomFileListView.FileItem parent) {
                // Going up never marks the root, so without a name callback the button stays
                // visible until showFolder is called with root true.
                atRoot = false;
                listView.showParentFolder(parent);
                folderChanged();
            }
        });
    }

    /** Lists the current folder again. */
    public void refresh() {
        // The listener hears of the refresh before the list reloads its rows.
        listener.onRefresh();
        listView.refresh();
    }

    private void openFolder(final CustomFileListView.FileItem item) {
        runInBackground(new Loader() {
            @Override
            public CustomFileListView.FileItem load() throws Exception {
                // An exception here becomes the load-error toast, and the list stays unchanged.
                return listener.resolveItem(item);
            }

            @Override
            public void show(CustomFileListView.FileItem folder) {
                // A folder opened from a row is never treated as the top folder.
                showFolder(folder, false);
            }
        });
    }

    private void folderChanged() {
        updateUpButton();
        if (listShowModeCallback != null) {
            listShowModeCallback.onShowModeChanged();
        }
    }

    private void updateUpButton() {
        // A storage that names parent folders decides by that name alone whether there is a way up.
        String parentName = parentFolderNameCallback == null ? null : parentFolderNameCallback.getParentFolderName();
        // For example, a callback that returns "Docs" shows the button labelled "Docs", and one
        // that returns null hides it; with no callback the button shows ".." unless atRoot is set.
        boolean canGoUp = parentFolderNameCallback == null ? !atRoot : parentName != null;
        upButton.setVisibility(canGoUp ? VISIBLE : GONE);
        upButton.setText(parentName == null ? ".." : parentName);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setUploadVisible(boolean visible) {
        uploadButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Browsing (home mode) offers no upload; choosing a folder for a waiting file does. */
    public void setHomeMode(boolean homeMode) {
        setUploadVisible(!homeMode);
    }

    private void setListEnabled(boolean enabled) {
        // Disabling the list alone leaves the row views that already exist tappable, so each
        // current child is disabled too.
        listView.setEnabled(enabled);
        for (int i = 0; i < listView.getChildCount(); i++) {
            listView.getChildAt(i).setEnabled(enabled);
        }
    }

    /** A download starts: the download bar shows and the list takes no taps until it ends. */
    public void setBusy(boolean busy) {
        downloadPanel.setVisibility(busy ? VISIBLE : GONE);
        // Busy and list-enabled are opposites, so ending a download also re-enables the rows.
        setListEnabled(!busy);
    }

    /** The bar itself shows once the download's size is known. */
    public void setProgressVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the bar's space, so the cancel button does not move
        // while the size is unknown.
        progressBar.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setProgress(int percent) {
        progressBar.setProgress(percent);
    }

    /** The download ended, finished, failed or cancelled. */
    public void hideProgress() {
        // Zeroed so the next download's bar starts empty.
        progressBar.setProgress(0);
        setBusy(false);
    }

    public void showLoadError() {
        Toast.makeText(getContext(), R.string.documentmanager_qing_documentroam_filelist_records_fetch_fail, Toast.LENGTH_SHORT).show();
    }

    public void showMenu() {
        // A new menu is built on each call and anchored under the title, with logout as its only
        // item.
        PopupMenu menu = new PopupMenu(getContext(), titleView);
        menu.getMenu().add(R.string.documentmanager_logout).setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem item) {
                listener.onLogout();
                // Returning true marks the click as handled.
                return true;
            }
        });
        menu.show();
    }

    /**
     * load runs on a worker thread and may throw; show runs on the UI thread and gets only a
     * non-null result.
     */
    private interface Loader {
        CustomFileListView.FileItem load() throws Exception;

        void show(CustomFileListView.FileItem folder);
    }

    /** A failed or empty load leaves the list as it is. */
    private void runInBackground(final Loader loader) {
        // Each call starts its own thread, and nothing cancels one that is already running.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CustomFileListView.FileItem result = null;
                try {
                    result = loader.load();
                } catch (Exception e) {
                    // The error is shown on the UI thread, and show is then skipped.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showLoadError();
                        }
                    });
                    return;
                }
                final CustomFileListView.FileItem folder = result;
                if (folder != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread through the handler, so the loader may
                            // change views here.
                            loader.show(folder);
                        }
                    });
                }
            }
        }).start();
    }
}
