/*
 * Wraps a FileBrowserPresenter and exposes its lifecycle hooks, key handling and root view to the
 * dialog that hosts it. Presenter callbacks are passed on to fileListener or resultListener when
 * those are set; a selected entry is reduced to its path. The constructor registers the presenter
 * for storage changes, and onStop removes it. onDestroy saves the folder stack and removes this
 * browser's type from FileBrowserController's shared instances map.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;

public class FileBrowserDialog {
    FileOpenListener fileListener;
    FileBrowserPresenter presenter;

    public ResultListener resultListener;

    /**
     * Defaults to document-manager browsing with no extension filters.
     */
    public FileBrowserDialog(ActivityController activity) {
        this(activity, null, BrowseType.TYPE_DM);
    }

    public FileBrowserDialog(ActivityController activity, String[] filters, BrowseType type) {
        this.presenter = new FileBrowserPresenter(activity, filters, type, new FileBrowserPresenter.Callback() {
            @Override
            public final void onResult(boolean refresh) {
                if (FileBrowserDialog.this.resultListener != null) {
                    FileBrowserDialog.this.resultListener.onResult(refresh);
                }
            }

            @Override
            public final void onFileSelected(FileEntry2 path) {
                if (FileBrowserDialog.this.fileListener != null) {
                    FileBrowserDialog.this.fileListener.onFileOpened(path.getPath());
                }

            }
        });
        // Paired with removeStorageListener in onStop; until onStop runs, storage changes keep
        // scheduling refreshes.
        OfficeApp.getInstance().addStorageListener(this.presenter);
    }

    public void onDestroy() {
        FileBrowserPresenter presenter = this.presenter;
        presenter.model.saveStack();
        presenter.view.dispose();
        FileBrowserController registry = presenter.registry;
        // Once the last entry is gone, the shared map is set to null and events are flagged as
        // paused.
        FileBrowserController.instances.remove(registry.controller.type);
        if (FileBrowserController.instances.size() == 0) {
            FileBrowserController.instances = null;
            FileBrowserController.eventsPaused = true;
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.presenter.view.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.presenter.view.onKeyUp(keyCode, event);
    }

    public void onPause() {
        // The stack is saved 3 s later on the worker thread, so pausing does not wait for it.
        WorkerThread.postDelayed(new Runnable() {
            @Override
            public final void run() {
                FileBrowserDialog.this.presenter.model.saveStack();
            }
        }, 3000L);
    }

    public void onResume() {
        this.presenter.view.onResume();
    }

    public void onStop() {
        FileBrowserPresenter presenter = this.presenter;
        presenter.onStop();
        OfficeApp.getInstance().removeStorageListener(presenter);
    }

    public void showPanel() {
        final FileBrowserPresenter presenter = this.presenter;
        // Registering the orientation listener, entering the host mode and refreshing all run 500
        // ms after the call, posted on the root view.
        presenter.view.getRootView().postDelayed(new Runnable() {
            @Override
            public final void run() {
                presenter.view.registerOrientationListener();
                presenter.host.onEnter();
                EventCenter.getInstance().dispatch(null, EventId.filebrowser_refreshFolder, presenter.type);
            }
        }, 500L);
    }

    public boolean isShowing() {
        // Steps the browser back one level through the host mode and reports true on every call;
        // the launcher's back-key handler depends on this.
        this.presenter.goBack();
        return true;
    }

    public View createView() {
        FileBrowserPresenter presenter = this.presenter;
        // Filters are set before navigateTo(null) refreshes the listing, so the listing it builds
        // already uses them.
        presenter.view.setFilterTypes2(presenter.filters);
        presenter.navigateTo(null);
        return presenter.view.getRootView();
    }

    // fileListener
    public interface FileOpenListener {
        void onFileOpened(String path);
    }

    // resultListener
    public interface ResultListener {
        void onResult(boolean refresh);
    }
}
