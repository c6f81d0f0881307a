/*
 * Base activity for an editor window in the multi-document setup. It keeps a record describing
 * this process's open document and syncs it with a document-list controller, which getController
 * creates lazily: a tab panel with a sliding widget on tablets, a recent-documents panel on
 * phones. For editors other than the document manager (DM), each resume runs a refresh task that
 * calls prepareResume and switches the controller to this record, either at once or, after a
 * restore while the app was collapsed, one second later. A broadcast carrying this process's pid
 * kills the process. onPostResume reads intent flags to close the task or hide or expand the
 * sliding widget.
 */
package cn.norvavio.moffice.common.multi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.multi.view.SlidingWidget;
import cn.norvavio.moffice.common.multi.view.WrapLayout;

import java.util.List;

import unnamed.FeatureChecker;
import unnamed.WindowUtils;
import unnamed.DocumentManagerController;
import unnamed.DocumentManagerCore;
import unnamed.DocumentManagerLauncher;
import unnamed.DocumentTabsPanel;
import unnamed.FileRecord;
import unnamed.ListCallback;
import unnamed.RecentDocumentsPanel;
import unnamed.MultiDocumentManager;
import unnamed.WorkerThread;

public abstract class MultiDocumentActivity extends ActivityController implements ListCallback {
    private static final String TAG = null;
    /**
     * Built once by getTaskInfo; its path is refreshed on every call.
     */
    private FileRecord taskInfo;
    private DocumentManagerCore pageController;
    private SlidingWidget slidingView;
    private BroadcastReceiver killReceiver;
    private Runnable showCallback;
    /**
     * Set from a worker thread after a restore, hence volatile. While it is true, onResume delays
     * its refresh and onNewIntent skips its list refresh.
     */
    private volatile boolean restored;
    /**
     * Set once the refresh task first runs, so a late restore check can no longer set restored.
     */
    private boolean refreshed;
    /**
     * Stays false until the message posted by the first onResume runs.
     */
    boolean resumedOnce;
    private FileRecord.SaveState currentMode = null;

    public abstract String getTaskName();

    public abstract FileRecord.FileType getDocumentType();

    public abstract void finishTask();

    public abstract void prepareResume();


    /**
     * Acts only when the mode differs from the last one set, then pushes it to both the controller
     * and this task's record. A first call with null is ignored, since currentMode starts null.
     */
    public final void addOrientationListener(FileRecord.SaveState mode) {
        if (mode != currentMode) {
            currentMode = mode;
            getController().setDocumentState(currentMode);
            getTaskInfo().saveState = currentMode;
        }
    }

    protected Runnable createLabelBarCallback() {
        return null;
    }

    /**
     * On tablets the tab panel is bound to the label bar and the sliding widget is attached to the
     * wrap layout; before the widget shows, showCallback runs and the list refreshes. Phones get
     * the recent-documents panel and no sliding widget, so slidingView stays null there.
     */
    private void initController() {
        if (WindowUtils.isTablet((Context) this)) {
            pageController = new DocumentTabsPanel(this,
                    (LinearLayout) findViewById(R.id.label_bar), this,
                    createLabelBarCallback());
            slidingView = (SlidingWidget) findViewById(R.id.slide);
            ((WrapLayout) findViewById(R.id.wrap)).setSlidingWidget(slidingView);
            slidingView.setWillShowListener(new Runnable() {
                @Override
                public void run() {
                    if (showCallback != null) {
                        showCallback.run();
                    }
                    getController().refreshList(true);
                }
            });
        } else {
            pageController = new RecentDocumentsPanel(this, this);
        }
        pageController.setManagerName(getManagerName());
    }

    // Creates the controller lazily on first use
    private DocumentManagerCore getController() {
        if (pageController == null) {
            initController();
        }
        return pageController;
    }

    public final void updateDocument(String fileName, FileRecord.FileType docType, boolean isNew, boolean showLaunch, RectF rc) {
        getController().openDocument(fileName, docType, isNew, showLaunch, rc);
    }

    public final void shrinkSliding(boolean shrink) {
        // Reads pageController directly rather than through getController. Before the controller
        // exists, or on phones, slidingView is null and nothing happens.
        if (!(pageController instanceof RecentDocumentsPanel)
                && slidingView != null) {
            if (shrink) {
                slidingView.shrink();
            } else {
                slidingView.expand();
            }
        }
    }

    public final void showSliding(boolean okToshowSliding) {
        // A null controller passes this check and is created below. On phones that leaves
        // slidingView null, so the next check returns.
        if (!(pageController instanceof RecentDocumentsPanel)) {
            if (FeatureChecker.isTv()) {
                return;
            }
            if (pageController == null) {
                initController();
            }
            if (slidingView == null) {
                return;
            }
            if (!okToshowSliding) {
                slidingView.hide();
            } else {
                if (slidingView.getItemCount() == 0) {
                    slidingView.showEmptyPanel();
                } else {
                    slidingView.showFilledPanel();
                }
            }
        }
    }

    public final void setSlidingEnabled(boolean enabled) {
        getController().refreshList(enabled);
    }

    public void onTaskKilled() {
    }

    public final boolean isSlidingShown() {
        return slidingView != null && slidingView.isShowing();
    }

    /**
     * Builds the record once with this pid, the task id as revision, the document type, ORIGINAL
     * save state and ACTIVATE status. filePath is reset to getManagerName on every call, so a
     * rename is picked up.
     */
    final FileRecord getTaskInfo() {
        if (taskInfo == null) {
            taskInfo = new FileRecord();
            taskInfo.setName(getTaskName());
            taskInfo.setPid(Process.myPid());
            taskInfo.revision = getTaskId();
            taskInfo.fileType = getDocumentType();
            taskInfo.saveState = FileRecord.SaveState.ORIGINAL;
            taskInfo.fileStatus = FileRecord.FileStatus2.ACTIVATE;
        }
        taskInfo.filePath = getManagerName();
        return taskInfo;
    }

    // A document saved under another name: its entry among the open documents, and their labels'
    // bar, take the path getManagerName now gives, in place of the old one.
    protected final void renameOpenDocument(String oldPath) {
        MultiDocumentManager.getInstance(this).removeTask(oldPath);
        getController().switchDocument(getTaskInfo());
        getController().refreshList(true);
    }

    public final FileRecord getTaskInfoFor(String taskName, boolean createIfNotExist) {
        return getController().findDocument(taskName, createIfNotExist);
    }

    public final void setDocumentSelected(String managerName, boolean selected) {
        getController().setDocumentFlag(managerName, selected);
    }

    public final String getDocumentPath() {
        // getController makes sure pageController is set before it is read on the next line.
        return getController()
                .findDocument(pageController.getManagerName(), false).filePath;
    }

    public final int getTaskCount() {
        return getController().getDocumentCount();
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    // A tap on another document's label: that document opens (its record comes back as it resumes);
    // the document manager's own label starts the home.
    @Override
    public void openItem(String path) {
        FileRecord home = DocumentManagerController.getDocumentManagerRecord();
        updateDocument(path, home.filePath.equals(path) ? home.fileType : OfficeApp.getInstance().getFileKind(path), false, true, null);
    }

    // An editor's open document: no list item state of its own.
    public boolean isChecked() {
        return false;
    }

    public boolean isExpanded() {
        return false;
    }

    public float getProgress() {
        return 0;
    }

    public void onSelectCurrent() {
    }

    /**
     * On tablets, or when not launched from the document manager, the document is removed through
     * the controller. On a phone launched from the manager, its task is removed and the manager's
     * tab is opened again for this document.
     */
    public void openDocument() {
        if (WindowUtils.isTablet((Context) this) || !isFromDocumentManager()) {
            getController().removeDocument(getManagerName(),
                    isFromDocumentManager());
        } else {
            MultiDocumentManager.getInstance(this).removeTask(getController().getManagerName());
            DocumentManagerLauncher.openDocumentManagerTab(this, getManagerName());
        }

    }

    public final void refreshController() {
        getController().markActivatedBusy();
    }

    public final List<FileRecord> getDocumentList() {
        return getController().getDocumentList();
    }

    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The flags change under the activity lock, the same lock the restore check posted in
            // onCreate takes, so the two can't interleave.
            synchronized (MultiDocumentActivity.this) {
                restored = false;
                refreshed = true;
            }
            prepareResume();
            if (getDocumentType() != FileRecord.FileType.DM) {
                FileRecord taskInfo = getTaskInfo();
                getController().switchDocument(taskInfo);
            }
        }
    };

    public final boolean isFromDocumentManager() {
        Bundle extras = getIntent().getExtras();
        // False when the intent has no extras or lacks the flag.
        return extras != null && extras.getBoolean("FLAG_FROMDOCUMENTMANAGER");
    }

    public final void releaseController() {
        // Detaches the will-show listener so the widget no longer calls into this activity; the
        // next getController call builds a new controller.
        if (slidingView != null) {
            slidingView.setWillShowListener(null);
        }
        pageController = null;
        slidingView = null;
    }

    @Override
    public void finish() {
        // Drops a pending delayed refresh so it can't run after finishing.
        handler.removeCallbacks(refreshTask);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getDocumentType() != FileRecord.FileType.DM) {
            if (savedInstanceState != null) {
                // After a restore, a worker thread sets restored when the app is collapsed, so
                // onResume delays its refresh by one second instead of running it at once.
                WorkerThread.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean collapsed = OfficeApp.getInstance().isAppCollapsed();
                        // Too late once onResume has refreshed: the flag would then skip the next refresh.
                        synchronized (MultiDocumentActivity.this) {
                            if (!refreshed) {
                                restored = collapsed;
                            }
                        }
                    }
                });
            }
            if (killReceiver == null) {
                killReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // A missing extra reads as 0. On a match, the base finish is called
                        // directly, bypassing this class's override; then onTaskKilled runs and
                        // the process is killed.
                        int pid = intent.getIntExtra("kill_activity_pid", 0);
                        int myPid = getTaskInfo().getPid();
                        if (myPid == pid) {
                            MultiDocumentActivity.super.finish();
                            onTaskKilled();
                            killCurrentProcess();
                        }
                    }
                };
                IntentFilter filter = new IntentFilter("cn.norvavio.moffice.stop");
                registerReceiver(killReceiver, filter);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(refreshTask);
        if (getDocumentType() != FileRecord.FileType.DM && killReceiver != null) {
            // IllegalArgumentException, thrown for a receiver that isn't registered, is ignored.
            try {
                unregisterReceiver(killReceiver);
                killReceiver = null;
            } catch (IllegalArgumentException ex) {
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so handleIntentExtras in onPostResume reads the new extras.
        setIntent(intent);
        // The list refresh is skipped once after a restore, and the flag is cleared either way.
        if (!restored) {
            getController().refreshList(isSlidingShown());
        }
        restored = false;
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

        handleIntentExtras();
    }

    // Runs only the base class resume handling
    public final void callSuperOnResume() {
        super.onResume();
    }

    protected final void handleIntentExtras() {
        Intent intent = getIntent();
        // The extra is removed before finishTask, so a later resume with the same intent doesn't
        // close the task again.
        if (intent != null && intent.getBooleanExtra("FLAG_CLOSEACTIVITY", false)) {
            intent.removeExtra("FLAG_CLOSEACTIVITY");
            finishTask();
        }
        // While the app was started from a generated intent, the widget is hidden and the list
        // refreshed; otherwise the widget is expanded.
        if (OfficeApp.getInstance().isFromGenerateIntentStart()) {
            showSliding(false);
            setSlidingEnabled(true);
        } else {
            shrinkSliding(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (getDocumentType() != FileRecord.FileType.DM) {
            // removeCallbacks first keeps at most one refresh pending. Example: a restore with the
            // app collapsed posts the refresh for 1000 ms later, while a normal resume runs it at
            // once.
            if (!restored) {
                handler.removeCallbacks(refreshTask);
                refreshTask.run();
            } else {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 1000);
            }
            if (!resumedOnce) {
                // after onPostResume, which reads the flag to hand the bar the open documents
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        resumedOnce = true;
                        // Clearing the flag makes later resumes take the expand path in
                        // handleIntentExtras.
                        OfficeApp.getInstance().setFromGenerateIntentStart(false);
                    }
                });
            }
        }

    }

    /**
     * On tablets the callback runs just before the sliding widget shows, ahead of the list
     * refresh.
     */
    public final void setShowCallback(Runnable callback) {
        showCallback = callback;
    }
}
