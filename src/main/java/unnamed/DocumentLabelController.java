/*
 * Links a bar of label buttons to a DocumentManagerCore. A click on a label either reselects the
 * current document or marks it BUSY and switches to the clicked record. As a DocumentPanel it
 * forwards list display, removal and lookups to the LabelButtonBar it builds.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.multi.view.LabelButton;

import java.util.List;

import unnamed.FileRecord.FileStatus2;
import unnamed.FileRecord.SaveState;

public class DocumentLabelController implements DocumentPanel, LabelButton.OnLabelClickListener {

    private static final String TAG = DocumentLabelController.class.getSimpleName();
    private DocumentManagerCore documentManager;
    private DocumentSelectListener selectListener;
    private ManagerNameHolder nameProvider;
    private LabelButtonBar panel;

    public DocumentLabelController(Context context, DocumentManagerCore core, DocumentSelectListener listener, ManagerNameHolder holder, LinearLayout layout) {
        documentManager = core;
        selectListener = listener;
        nameProvider = holder;
        panel = new LabelButtonBar(context, layout, this);
    }

    /**
     * The button's tag must be non-null, since toString is called on it. When the record matches
     * the name from nameProvider, only onSelectCurrent runs. Otherwise a MODIFIED record reopens
     * through the direct-open path and moves the task back. Any other record is flagged through
     * setDocumentFlag and passed to openItem.
     */
    public final void onLabelClick(LabelButton labelButton) {
        FileRecord fileRecord = documentManager.findDocumentItem(labelButton.getTag().toString());
        if (fileRecord != null) {
            String name = nameProvider.getManagerName();
            if (!fileRecord.filePath.equals(name)) {
                documentManager.setActivationMode(FileStatus2.BUSY);

                if (fileRecord.saveState == SaveState.MODIFIED) {
                    documentManager.openDocument(fileRecord.filePath, fileRecord.fileType, true, true, null);
                } else {
                    documentManager.setDocumentFlag(fileRecord.filePath, true);
                    selectListener.openItem(fileRecord.filePath);
                }
            } else {
                selectListener.onSelectCurrent();
            }
        }
    }

    @Override
    public final void onLabelOpen(LabelButton labelButton) {
        FileRecord fileRecord = labelButton.getFileRecord();
        if (fileRecord != null && !fileRecord.filePath.equals(documentManager.getManagerName())) {
            documentManager.setActivationMode(FileStatus2.BUSY);
            WindowUtils.hideSoftKeyboardQuietly(panel.buttonContainer);
            documentManager.openDocument(fileRecord.filePath, fileRecord.fileType, false, true, null);
        }
    }

    public final void openDocument(String filePath, boolean setManager, boolean trackRecent) {}

    public final void showDocumentList(List<FileRecord> tasks, final String activeName) {
        panel.updateButtons(tasks, activeName, this);
    }

    /**
     * Takes the tagged button off the bar rather than restyling it.
     */
    public final void highlightItem(String tag) {
        panel.removeButton(tag);
    }

    /**
     * Looks up records held by the bar, not by the manager.
     */
    public final FileRecord findDocumentItem(String tag) {
        return panel.getRecordByTag(tag);
    }
}
