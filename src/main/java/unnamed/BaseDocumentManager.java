/*
 * Implements the document-manager contract by keeping task records in the MultiDocumentManager
 * singleton and handing process cleanup and task choice to a DocumentLauncher taken from
 * OfficeApp. Before a task is made ACTIVATE, each task currently ACTIVATE is first set to BUSY,
 * and the target's own state is written last. openDocument routes a path by flag and file type:
 * either to DocumentOpener, or to a new-document intent for autosave and temp paths.
 * getDocumentList and getDocumentCount first call refreshList, which prunes missing files before
 * the task list is read. Subclasses supply the intent for the manager screen and a callback for
 * refreshed lists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;

import cn.norvavio.moffice.OfficeApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.FileRecord.FileStatus2;
import unnamed.FileRecord.FileType;
import unnamed.FileRecord.SaveState;

/**
 * Base document manager. Task state lives in MultiDocumentManager, and managerName holds the path this
 * manager treats as current, starting as "DocumentManager".
 */
public abstract class BaseDocumentManager
        implements DocumentManagerCore {
    private static final String TAG = BaseDocumentManager.class.getSimpleName();
    protected Context mContext;
    String managerName = "DocumentManager";
    /**
     * Used to close non-active processes before state changes and to pick a task in findDocument.
     */
    private DocumentLauncher sessionManager;

    public BaseDocumentManager(Context context) {
        mContext = context;
        sessionManager = OfficeApp.getInstance().getNotificationManager();
    }

    /**
     * Class.forName both loads and initializes the manager class, so this is true only when that
     * class is on the classpath and its static initialization succeeds.
     */
    private static boolean isManagerInstalled() {
        boolean z = true;
        try {
            Class.forName("cn.norvavio.moffice.documentmanager.DocumentManager");
        } catch (ClassNotFoundException classnotfoundexception) {
            z = false;
        }
        return z;
    }

    /**
     * Used by openDocument to start the manager screen when the requested type is DM.
     */
    protected abstract Intent createIntent();

    /**
     * Records the show time in epoch milliseconds, then sets to BUSY every task in ACTIVATE state,
     * looked up by filePath from a locally collected list.
     */
    public final void markActivatedBusy() {
        ArrayList tasks = new ArrayList();
        OfficeApp.getInstance().setDocumentShowTime(new Date().getTime());
        MultiDocumentManager.getInstance(mContext).collectTasksByState(FileStatus2.ACTIVATE, tasks);
        for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
            FileRecord record1 = (FileRecord) iterator.next();
            MultiDocumentManager.getInstance(mContext).updateTaskState(record1.filePath, FileStatus2.BUSY);
        }
    }

    public final String getManagerName() {
        return managerName;
    }

    /**
     * Calls refreshList with false, so missing files are pruned but onListRefreshed is not fired.
     */
    public List<FileRecord> getDocumentList() {
        refreshList(false);
        return MultiDocumentManager.getInstance(mContext).getTasks();
    }

    /**
     * Picks the document-manager class when history is available, otherwise the start activity.
     */
    protected final String getManagerClassName() {
        String name;
        if (DocumentManagerClient.getInstance(mContext).isHistoryAvailable()) {
            name = "cn.norvavio.moffice.documentmanager.DocumentManager";
        } else {
            name = "cn.norvavio.moffice.startactivity.StartDocumentManagerActivity";
        }
        return name;
    }

    /**
     * Only the task whose key equals managerName is updated, so switchDocument or setManagerName
     * must have set it first.
     */
    public final void setDocumentState(SaveState state) {
        MultiDocumentManager.getInstance(mContext).updateTaskMode(managerName, state);
    }

    /**
     * Tasks already ACTIVATE are set to BUSY before managerName's own state is written. If the
     * current task was among them, the final write still leaves it with the requested status.
     */
    public final void setActivationMode(FileStatus2 status) {
        sessionManager.closeNonActiveProcesses();
        if (FileStatus2.ACTIVATE == status) {
            ArrayList tasks = new ArrayList();
            MultiDocumentManager.getInstance(mContext).collectTasksByState(FileStatus2.ACTIVATE, tasks);
            for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
                FileRecord tmp = (FileRecord) iterator.next();
                MultiDocumentManager.getInstance(mContext).updateTaskState(tmp.filePath, FileStatus2.BUSY);
            }
        }
        MultiDocumentManager.getInstance(mContext).updateTaskState(managerName, status);
    }

    /**
     * DM records skip all task bookkeeping and only become current. Other records are saved before
     * getTasks is read, so closeExcessDocuments sees the list that already holds the new record.
     */
    public final void switchDocument(FileRecord record1) {
        if (record1.fileType != FileType.DM) {
            sessionManager.closeNonActiveProcesses();
            if (FileStatus2.ACTIVATE == record1.fileStatus) {
                ArrayList localArrayList = new ArrayList();
                MultiDocumentManager.getInstance(mContext).collectTasksByState(FileStatus2.ACTIVATE, localArrayList);
                for (Iterator iterator = localArrayList.iterator(); iterator.hasNext();) {
                    FileRecord localFileRecord = (FileRecord) iterator.next();
                    MultiDocumentManager.getInstance(mContext).updateTaskState(localFileRecord.filePath, FileStatus2.BUSY);
                }
            }
            MultiDocumentManager.getInstance(mContext).saveTask(record1);
            DocumentLauncher.closeExcessDocuments(mContext, MultiDocumentManager.getInstance(mContext).getTasks());
        }
        // Runs for every record type, so the switched-to path becomes the key for later state
        // updates.
        managerName = record1.filePath;
    }

    /**
     * A true flag bypasses type routing and opens the path directly. For Writer, ET and PPT, paths
     * inside autosave or temp folders open as new documents of the matching template type. Every
     * other path goes through openFileWithOptions, which also receives whether rectf is non-null.
     */
    public void openDocument(String s, FileType filetype, boolean flag,
                             boolean flag1, RectF rectf) {
        boolean flag2 = false;
        if (flag) {
            DocumentOpener.openFileWithOptions(mContext, s, false, null, rectf != null, true, rectf);
        } else if (FileType.DM == filetype) {
            startDocumentActivity(createIntent());
        } else {
            if (FileType.WRITER == filetype) {
                if (s.contains(".autoSave/")) {
                    Intent intent = DocumentOpener.createOpenIntent(mContext, s, null, true, null, false, true);
                    // Takes the text after the last dot: "a/.autoSave/n.txt" gives "txt", so the
                    // template is "memo". With no dot, lastIndexOf gives -1 and the whole path is
                    // kept, which falls to "doc".
                    String s1 = s.substring(s.lastIndexOf(".") + 1, s.length());
                    intent.putExtra("NEWDOCUMENT", true);
                    if (s1.equalsIgnoreCase("txt")) {
                        intent.putExtra("TEMPLATETYPE", "memo");
                    } else {
                        intent.putExtra("TEMPLATETYPE", "doc");
                    }
                    intent.putExtra("FLAG_ANIM", false);
                    intent.putExtra("FLAG_SAVED_BEFORE_NO_TIPS", true);
                    startDocumentActivity(intent);
                    flag2 = true;
                }
            } else if (FileType.ET == filetype) {
                if (s.contains(".temp/Spreadsheet")) {
                    Intent intent1 = DocumentOpener.createOpenIntent(mContext, s, null, true, null, false, true);
                    intent1.putExtra("NEWDOCUMENT", true);
                    intent1.putExtra("TEMPLATETYPE", "xls");
                    intent1.putExtra("FLAG_ANIM", false);
                    startDocumentActivity(intent1);
                    flag2 = true;
                }
            } else {
                if (FileType.PPT == filetype) {
                    if (s.contains(".temp/")) {
                        Intent intent2 = DocumentOpener.createOpenIntent(mContext, s, null, true, null, false, true);
                        intent2.putExtra("NEWDOCUMENT", true);
                        intent2.putExtra("TEMPLATETYPE", "ppt");
                        intent2.putExtra("FLAG_ANIM", false);
                        startDocumentActivity(intent2);
                        flag2 = true;
                    }
                }
            }
            // flag2 is true only when a template intent was started above.
            if (!flag2) {
                boolean flag3 = rectf != null;
                DocumentOpener.openFileWithOptions(mContext, s, false, null, flag3, false, rectf);
            }
        }

        // A true flag1 casts mContext to Activity, so callers asking to move the task to the back
        // must have built this manager with an Activity.
        if (flag1) {
            ((Activity) mContext).moveTaskToBack(true);
        }
    }

    /**
     * Every manager and template launch passes through here, so a subclass can override this to
     * change how activities start.
     */
    protected void startDocumentActivity(Intent intent) {
        mContext.startActivity(intent);
    }

    /**
     * closeMissingFiles runs before the list is read. Only a true flag hands the list to
     * onListRefreshed.
     */
    public final void refreshList(boolean flag) {
        DocumentLauncher.closeMissingFiles(mContext);
        MultiDocumentManager.getInstance(mContext).getTasks();
        if (flag) {
            onListRefreshed(MultiDocumentManager.getInstance(mContext).getTasks());
        }
    }

    public final void setManagerName(String s) {
        managerName = s;
    }

    protected abstract void onListRefreshed(List<FileRecord> list);

    /**
     * Refreshes first, so the count excludes files pruned as missing.
     */
    public final int getDocumentCount() {
        refreshList(false);
        return MultiDocumentManager.getInstance(mContext).getTasks().size();
    }

    /**
     * Returns true only when restore is set, the manager class loads and a task is found to
     * reopen. managerName is removed from MultiDocumentManager unless it is null or empty.
     */
    public boolean removeDocument(String s, boolean restore) {
        boolean z = true;
        FileRecord tmpTask;
        if (restore
                && isManagerInstalled()) {
            // The task is chosen by pickTaskToClose for managerName and reopened with moveToBack
            // true, which needs an Activity context.
            tmpTask = findDocument(managerName, false);
            if (tmpTask != null) {
                openDocument(tmpTask.filePath, tmpTask.fileType, false, true, null);
            } else {
                z = false;
            }
        } else {
            z = false;
        }
        // Removal happens after any reopen attempt, whether or not a task was found.
        if (managerName != null && managerName.length() != 0) {
            MultiDocumentManager.getInstance(mContext).removeTask(managerName);
        }
        return z;
    }

    /**
     * Forwards the path and flag to OfficeApp.closeTask.
     */
    public void setDocumentFlag(String s, boolean flag) {
        OfficeApp.getInstance().closeTask(s, flag);
    }

    /**
     * Both arguments pass unchanged to the launcher's pickTaskToClose.
     */
    public final FileRecord findDocument(String tag, boolean excludeTailDoc) {
        return sessionManager.pickTaskToClose(tag, excludeTailDoc);
    }

}
