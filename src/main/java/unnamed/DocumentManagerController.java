/*
 * Tracks which open document the current screen belongs to, and keeps the shared task list held by
 * MultiDocumentManager in line with files on disk and with the tab bar. refreshRecords prunes
 * tasks whose file is gone and redraws the LabelButtonBar. switchToRecord and setCurrentStatus
 * change task states so that a newly ACTIVATE task pushes earlier ACTIVATE ones down to BUSY.
 * openDocument picks one of three routes: the document-manager screen, a new-document intent for
 * temporary files, or a plain open. Tab clicks come in through the OnLabelListener callbacks and
 * lead to openFile, and currentFilePath is the key every task update uses.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.multi.view.LabelButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileRecord.FileStatus2;
import unnamed.FileRecord.FileType;
import unnamed.FileRecord.SaveState;

public class DocumentManagerController implements LabelButton.OnLabelListener {
    private static final String TAG = DocumentManagerController.class.getSimpleName();
    /**
     * Created lazily by getDocumentManagerRecord and then shared by every instance of the
     * controller.
     */
    private static FileRecord documentManagerRecord;
    private ClickListener clickListener;
    private AnimationSource animationSource;
    /**
     * Matches the filePath of the document-manager record, so a fresh controller counts as being
     * on that screen until switchToRecord or setCurrentPath changes it.
     */
    private String currentFilePath = "DocumentManager";
    private Context mContext;
    /**
     * Null when the constructor got no layout; every use below checks for null first.
     */
    private LabelButtonBar tabsPanel;
    private DocumentLauncher appDocumentState;

    public interface ClickListener {
        void onClick(View view);
    }

    public interface AnimationSource {
        boolean isAnimated();

        float getAnimationTopSpace();
    }

    public interface RectAnimationSource extends AnimationSource {
        RectF getAnimationRect();
    }

    public DocumentManagerController(Context context, LinearLayout linearLayout) {
        this.mContext = context;
        if (linearLayout == null) {
            this.tabsPanel = null;
        } else {
            this.tabsPanel = new LabelButtonBar(this.mContext, linearLayout, this);
        }
        // The launcher supplies pickTaskToClose and closeNonActiveProcesses, which the task-state
        // methods below call.
        this.appDocumentState = OfficeApp.getInstance().getNotificationManager();
    }

    /**
     * Probes for the document-manager class by name and returns false when the class loader cannot
     * find it.
     */
    private static boolean isDocumentManagerInstalled() {
        try {
            Class.forName("cn.norvavio.moffice.documentmanager.DocumentManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the record on the first call and returns the same object afterwards; its DM type
     * makes switchToRecord skip all task bookkeeping for it.
     */
    public static final FileRecord getDocumentManagerRecord() {
        if (documentManagerRecord != null) {
            return documentManagerRecord;
        }
        documentManagerRecord = new FileRecord();
        documentManagerRecord.setName("cn.norvavio.moffice.startactivity.StartDocumentManagerActivity");
        documentManagerRecord.filePath = "DocumentManager";
        documentManagerRecord.fileType = FileRecord.FileType.DM;
        return documentManagerRecord;
    }

    /**
     * Looks up the task for currentFilePath through the launcher and may return null, which
     * getCurrentFilePath and handleResume both handle.
     */
    private FileRecord findCurrentRecord() {
        return this.appDocumentState.pickTaskToClose(this.currentFilePath, false);
    }

    public final void refreshRecords() {
        List<FileRecord> tasks = MultiDocumentManager.getInstance(this.mContext).getTasks();
        // Drop records whose files no longer exist
        List<FileRecord> removeQueue = new ArrayList<>();
        // Missing files are gathered first and removed in a second pass, so the task list is not
        // changed while it is being walked.
        for (int i = 0; i < tasks.size(); i++) {
            FileRecord task = tasks.get(i);
            if (!new File(task.filePath).exists()) {
                removeQueue.add(task);
            }
        }
        for (FileRecord task : removeQueue) {
            // Each stale document is stopped before its task is removed, and the 260 argument is
            // passed through unchanged.
            OfficeApp.getInstance().stopDocument(task.filePath, 260);
            MultiDocumentManager.getInstance(this.mContext).removeTask(task.filePath);
        }
        // The list is fetched again so the tab bar only sees the tasks that remain after removal.
        List<FileRecord> list = MultiDocumentManager.getInstance(this.mContext).getTasks();
        if (this.tabsPanel != null) {
            this.tabsPanel.updateButtons(list, this.currentFilePath, this);
        }
    }

    public final String getCurrentFilePath() {
        // Unlike getCurrentPath, this returns null when the launcher has no task for the current
        // path.
        FileRecord record = findCurrentRecord();
        return record == null ? null : record.filePath;
    }

    public final void removeCurrentFromList() {
        // A null or empty path is skipped, so no task is removed under a blank key.
        if (this.currentFilePath != null && this.currentFilePath.length() != 0) {
            MultiDocumentManager.getInstance(this.mContext).removeTask(this.currentFilePath);
        }
    }

    public final List<FileRecord> getRecentRecords() {
        return MultiDocumentManager.getInstance(this.mContext).getTasks();
    }

    public final String getCurrentPath() {
        return this.currentFilePath;
    }

    public final void setAnimationSource(AnimationSource animationSource) {
        this.animationSource = animationSource;
    }

    public final void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Appends the matching paths to the caller's list instead of returning a new one.
     */
    public final void addPathsByType(FileType fileType, ArrayList<String> pathsList) {
        MultiDocumentManager.getInstance(this.mContext).collectPathsByType(fileType, pathsList);
    }

    public final void setCurrentSaveState(SaveState saveState) {
        MultiDocumentManager.getInstance(this.mContext).updateTaskMode(this.currentFilePath, saveState);
    }

    public final void switchToRecord(FileRecord fileRecord) {
        // A DM record only moves currentFilePath; the task bookkeeping below runs only for
        // document records.
        if (!(fileRecord.fileType == FileType.DM)) {
            this.appDocumentState.closeNonActiveProcesses();
            // When the incoming record is ACTIVATE, every task already marked ACTIVATE is first
            // demoted to BUSY, so earlier active tasks do not stay active next to it.
            if (FileStatus2.ACTIVATE == fileRecord.fileStatus) {
                ArrayList<FileRecord> tempList = new ArrayList<>();
                MultiDocumentManager.getInstance(this.mContext).collectTasksByState(FileStatus2.ACTIVATE, tempList);
                for (FileRecord task : tempList) {
                    MultiDocumentManager.getInstance(this.mContext).updateTaskState(task.filePath, FileStatus2.BUSY);
                }
            }
            MultiDocumentManager.getInstance(this.mContext).saveTask(fileRecord);
            // Runs after the save, so the trimming sees a list that already holds the new record.
            DocumentLauncher.closeExcessDocuments(this.mContext, MultiDocumentManager.getInstance(this.mContext).getTasks());
        }
        this.currentFilePath = fileRecord.filePath;
    }

    @Override
    public final void onLabelClick(LabelButton labelButton) {
        if (this.clickListener != null) {
            this.clickListener.onClick(labelButton);
        }
    }

    /**
     * Same as openDocument with finishCurrent set to true, so the calling task is moved to the
     * back afterwards.
     */
    public final void openFile(String filePath, FileType fileType, boolean z) {
        openDocument(filePath, fileType, z, true);
    }

    public final void openDocument(String filePath, FileType fileType, boolean z, boolean finishCurrent) {
        boolean openedNewActivity = false;
        // When z is true the file opens directly, skipping the type checks below.
        if (z) {
            DocumentOpener.openFileWithOptions(this.mContext, filePath, false, null, false, true, null);
        } else if (FileType.DM == fileType) {
            Intent intent = new Intent();
            // Goes to the full manager when the client reports history as available, otherwise to
            // the start activity.
            String str = DocumentManagerClient.getInstance(this.mContext).isHistoryAvailable() ? "cn.norvavio.moffice.documentmanager.DocumentManager" : "cn.norvavio.moffice.startactivity.StartDocumentManagerActivity";
            intent.setClassName(this.mContext, str);
            // Without an animated source, FLAG_ANIM is false. Otherwise the top space and the
            // current path are sent, plus the rectangle when the source is a RectAnimationSource.
            if (this.animationSource == null || !this.animationSource.isAnimated()) {
                intent.putExtra("FLAG_ANIM", false);
            } else {
                intent.putExtra("FLAG_ANIM", true);
                intent.putExtra("FILEPATH", this.currentFilePath);
                intent.putExtra("FLAG_ANIM_TOPSPACE", this.animationSource.getAnimationTopSpace());
                if (this.animationSource instanceof RectAnimationSource) {
                    intent.putExtra("FLAG_ANIM_RECT_F", ((RectAnimationSource) this.animationSource).getAnimationRect());
                }
                // The source is cleared after use, so each setAnimationSource call yields
                // animation extras only once.
                this.animationSource = null;
            }
            Context mContext = this.mContext;
            // Only non-tablet devices get the tab, creation-time and path extras, and a null
            // filePath is sent as an empty string.
            if (!WindowUtils.isTablet(mContext) && mContext != null && intent != null) {
                intent.putExtra("GO_TO_DOCUMENT_MANAGER_TAB", 1001);
                intent.putExtra("INTENT_CREATE_TIME", System.currentTimeMillis());
                intent.putExtra("MULTIDOC_FLAG_FILEPATH", filePath == null ? "" : filePath);
            }
            this.mContext.startActivity(intent);
        } else {
            // Unsaved documents in temporary folders are reopened as new documents
            if (FileType.WRITER == fileType) {
                if (filePath.contains(".autoSave/")) {
                    Intent intent2 = DocumentOpener.createOpenIntent(this.mContext, filePath, null, true, null, false, true);
                    // The template type comes from the text after the last dot. For example,
                    // "/d/.autoSave/note.txt" gives "txt" and so "memo", while "report.docx" gives
                    // "docx" and so "doc".
                    String substring = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                    intent2.putExtra("NEWDOCUMENT", true);
                    intent2.putExtra("TEMPLATETYPE", substring.equalsIgnoreCase("txt") ? "memo" : "doc");
                    intent2.putExtra("FLAG_ANIM", false);
                    intent2.putExtra("FLAG_SAVED_BEFORE_NO_TIPS", true);
                    this.mContext.startActivity(intent2);
                    openedNewActivity = true;
                }
            } else if (FileType.ET == fileType) {
                // Spreadsheets are matched on ".temp/Spreadsheet", while presentations match any
                // path containing ".temp/".
                if (filePath.contains(".temp/Spreadsheet")) {
                    Intent createOpenIntent = DocumentOpener.createOpenIntent(this.mContext, filePath, null, true, null, false, true);
                    createOpenIntent.putExtra("cn.norvavio.moffice.spreadsheet.ActionType", "cn.norvavio.moffice.spreadsheet.NewDocument");
                    createOpenIntent.putExtra("TEMPLATETYPE", "xls");
                    createOpenIntent.putExtra("FLAG_ANIM", false);
                    this.mContext.startActivity(createOpenIntent);
                    openedNewActivity = true;
                }
            } else if (FileType.PPT == fileType && filePath.contains(".temp/")) {
                Intent createOpenIntent = DocumentOpener.createOpenIntent(this.mContext, filePath, null, true, null, false, true);
                createOpenIntent.putExtra("NEWDOCUMENT", true);
                createOpenIntent.putExtra("TEMPLATETYPE", "ppt");
                createOpenIntent.putExtra("FLAG_ANIM", false);
                this.mContext.startActivity(createOpenIntent);
                openedNewActivity = true;
            }
            // Any path that is not a temporary file of its type falls through to a plain open.
            if (!openedNewActivity) {
                DocumentOpener.openFileWithOptions(this.mContext, filePath, false, null, false, false, null);
            }
        }
        // Requires mContext to be an Activity, since the cast fails otherwise.
        if (finishCurrent) {
            ((Activity) this.mContext).moveTaskToBack(true);
        }
    }

    /**
     * Applies the same ACTIVATE-to-BUSY demotion as switchToRecord and then sets the current
     * task's status. Unlike switchToRecord, it also runs while on the document-manager path.
     */
    public final void setCurrentStatus(FileStatus2 fileStatus2) {
        this.appDocumentState.closeNonActiveProcesses();
        if (FileStatus2.ACTIVATE == fileStatus2) {
            ArrayList<FileRecord> list = new ArrayList<>();
            MultiDocumentManager.getInstance(this.mContext).collectTasksByState(FileStatus2.ACTIVATE, list);
            for (FileRecord fileRecord : list) {
                MultiDocumentManager.getInstance(this.mContext).updateTaskState(fileRecord.filePath, FileStatus2.BUSY);
            }
        }
        MultiDocumentManager.getInstance(this.mContext).updateTaskState(this.currentFilePath, fileStatus2);
    }

    @Override
    public final void onLabelSelected(LabelButton labelButton) {
        FileRecord record = labelButton.getRecord();
        // A null record, or the tab that is already current, does nothing. Otherwise the current
        // task is marked BUSY before the chosen file opens.
        if (record != null && !record.filePath.equals(this.currentFilePath)) {
            setCurrentStatus(FileStatus2.BUSY);
            openFile(record.filePath, record.fileType, false);
        }
    }

    /**
     * When coming back from the manager and its class exists, reopens the current record's file.
     * In every case the current path is then dropped from the task list.
     */
    public final void handleResume(boolean fromDocumentManager) {
        if (fromDocumentManager) {
            if (isDocumentManagerInstalled()) {
                FileRecord doc = findCurrentRecord();
                if (doc != null) {
                    openFile(doc.filePath, doc.fileType, false);
                }
            }
        }
        removeCurrentFromList();
    }

    public final void setCurrentPath(String filePath) {
        this.currentFilePath = filePath;
    }

    /**
     * Returns null when there is no tab bar.
     */
    public final FileRecord findRecordByPath(String tag) {
        return this.tabsPanel == null ? null : this.tabsPanel.getRecordByTag(tag);
    }

    /**
     * Removes the tab before asking the application to close the task, and passes isOpen through
     * unchanged.
     */
    public final void setFileOpenState(String filePath, boolean isOpen) {
        if (this.tabsPanel != null) {
            this.tabsPanel.removeButton(filePath);
        }
        OfficeApp.getInstance().closeTask(filePath, isOpen);
    }

    /**
     * The filePath argument is ignored; only fromDocumentManager reaches handleResume.
     */
    @Deprecated
    public final void onFileOpenedLegacy(String filePath, boolean fromDocumentManager) {
        handleResume(fromDocumentManager);
    }

    @Deprecated
    public final void switchToRecordLegacy(FileRecord fileRecord) {
        switchToRecord(fileRecord);
    }
}
