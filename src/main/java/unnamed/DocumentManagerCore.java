/*
 * Contract shared by the label controller and the list popup for a document-task manager. It
 * tracks a current manager name and exposes the task list and its count. It changes activation and
 * save states, opens, switches and removes documents, and looks records up by tag.
 */
package unnamed;

import android.graphics.RectF;

import java.util.List;

import unnamed.FileRecord.FileStatus2;
import unnamed.FileRecord.FileType;
import unnamed.FileRecord.SaveState;

public interface DocumentManagerCore {
    public abstract void markActivatedBusy();

    public abstract String getManagerName();

    public abstract List<FileRecord> getDocumentList();

    public abstract void setDocumentState(SaveState mode);

    public abstract void setActivationMode(FileStatus2 status);

    public abstract void switchDocument(FileRecord fileRecord);

    /**
     * In BaseDocumentManager, a true remote flag bypasses type routing, and moveToBack sends the
     * calling Activity's task to the back.
     */
    public abstract void openDocument(String filePath, FileType fileType, boolean remote, boolean moveToBack, RectF rect);

    public abstract void refreshList(boolean flag);

    public abstract void setManagerName(String managerName);

    public abstract FileRecord findDocumentItem(String tag);

    public abstract int getDocumentCount();

    public abstract boolean removeDocument(String filePath, boolean flag);

    public abstract void setDocumentFlag(String filePath, boolean flag);

    public abstract FileRecord findDocument(String s, boolean flag);
}
