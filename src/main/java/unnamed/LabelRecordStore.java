/*
 * Implements the document manager interface by forwarding most calls as EventCenter events to the
 * handlers of the multidoc label events; the remaining methods return fixed values or do nothing.
 * Each query passes a one-element array as the first dispatch argument, expects the handler to
 * fill slot 0, and returns that slot. The manager name is only stored and returned.
 */
package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class LabelRecordStore implements DocumentManagerCore {

    private static final String TAG = LabelRecordStore.class.getSimpleName();

    private String filePath;

    @Override
    public final void setManagerName(String name) {
        this.filePath = name;
    }

    @Override
    public final void openDocument(String sourceFilePath, FileRecord.FileType fileType, boolean readOnly, boolean showBottomBar, RectF startBound) {
        // The array order of path, type, read-only flag, bottom bar flag and start bounds is what
        // the multidoc_start_activity handler receives.
        Object[] objArray = new Object[5];
        objArray[0] = sourceFilePath;
        objArray[1] = fileType;
        objArray[2] = readOnly;
        objArray[3] = showBottomBar;
        objArray[4] = startBound;
        EventCenter.getInstance().dispatch(null, EventId.multidoc_start_activity, objArray);
    }

    @Override
    public final void switchDocument(FileRecord fr) {
    }

    @Override
    public final void setDocumentState(FileRecord.SaveState state) {
    }

    @Override
    public final boolean removeDocument(String path, boolean showMessage) {
        // Always reports that nothing was removed.
        return false;
    }

    @Override
    public final void setDocumentFlag(String path, boolean flagActivated) {
        Object[] objArray = new Object[2];
        objArray[0] = path;
        objArray[1] = flagActivated;
        // Sends the path and the flag with the remove-label event, leaving it to the handler what
        // to do with the flag.
        EventCenter.getInstance().dispatch(null, EventId.multidoc_remove_label, objArray);
    }

    @Override
    public final void setActivationMode(FileRecord.FileStatus2 type) {
        Object[] objArray = new Object[1];
        objArray[0] = type;
        EventCenter.getInstance().dispatch(null, EventId.multidoc_update_label_status, objArray);
    }

    @Override
    public final void refreshList(boolean includeCrash) {
    }

    @Override
    public final int getDocumentCount() {
        Integer[] arg = new Integer[1];
        arg[0] = null;
        EventCenter.getInstance().dispatch(arg, EventId.multidoc_get_labelrecords_count);
        // Unboxing slot 0 throws NullPointerException if no handler has filled it.
        return arg[0];
    }

    @Override
    public final String getManagerName() {
        return filePath;
    }

    @Override
    public final List<FileRecord> getDocumentList() {
        Object[] arg = new Object[1];
        arg[0] = null;
        EventCenter.getInstance().dispatch(arg, EventId.multidoc_get_all_labelrecords);
        // The cast assumes the handler stored a list; if slot 0 is still empty, null is returned.
        return (ArrayList<FileRecord>) arg[0];
    }

    @Override
    public final FileRecord findDocument(String path, boolean forward) {
        FileRecord[] arg = new FileRecord[1];
        arg[0] = null;
        Object[] objArray1 = new Object[2];
        objArray1[0] = path;
        objArray1[1] = forward;
        EventCenter.getInstance().dispatch(arg, EventId.multidoc_get_next_labelrecord, objArray1);
        // Returns null if no handler filled slot 0.
        return arg[0];
    }

    @Override
    public final FileRecord findDocumentItem(String path) {
        return null;
    }

    @Override
    public final void markActivatedBusy() {
    }
}
