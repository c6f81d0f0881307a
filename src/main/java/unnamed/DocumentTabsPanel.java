/*
 * Shows the task list as labels through a DocumentLabelController and opens the document manager
 * with animation extras taken from a ListCallback. The list, open and remove logic comes from
 * BaseDocumentManager. This class overrides the hooks that build the intent, redraw the list and
 * highlight a path, and it runs an optional callback after every open.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.widget.LinearLayout;

import java.util.List;

import unnamed.FileRecord.FileType;

public final class DocumentTabsPanel extends BaseDocumentManager {
    private DocumentPanel tabListManager;
    private ListCallback animationOptions;
    private Context mContext;
    private Runnable onOpenedCallback = null;

    public DocumentTabsPanel(Context context, LinearLayout linearLayout, ListCallback animationOptions, Runnable onOpenedCallback) {
        super(context);
        this.mContext = context;
        this.animationOptions = animationOptions;
        // The same ListCallback fills two argument slots of the label controller.
        this.tabListManager = new DocumentLabelController(this.mContext, this, animationOptions, animationOptions, linearLayout);
        this.onOpenedCallback = onOpenedCallback;
    }

    @Override
    protected final Intent createIntent() {
        Intent intent = new Intent();
        intent.setClassName(this.mContext, getManagerClassName());
        // Animation extras are added only when options exist and both isChecked() and
        // isExpanded() are true; otherwise FLAG_ANIM is false.
        if (this.animationOptions == null || !this.animationOptions.isChecked() || !this.animationOptions.isExpanded()) {
            intent.putExtra("FLAG_ANIM", false);
        } else {
            intent.putExtra("FLAG_ANIM", true);
            // Sends the base class's managerName as the path the animation starts from.
            intent.putExtra("FILEPATH", this.managerName);
            // getProgress supplies the top-space value.
            intent.putExtra("FLAG_ANIM_TOPSPACE", this.animationOptions.getProgress());
            RectF rectF = null;
            intent.putExtra("FLAG_ANIM_RECT_F", rectF);
        }
        return intent;
    }

    @Override
    public final void openDocument(String str, FileType fileType, boolean z, boolean finishCurrent, RectF rectF) {
        super.openDocument(str, fileType, z, finishCurrent, rectF);
        // Runs after the base open has finished, whichever branch it took; a null callback is
        // skipped.
        if (this.onOpenedCallback != null) {
            this.onOpenedCallback.run();
        }
    }

    @Override
    public final FileRecord findDocumentItem(String filePath) {
        return this.tabListManager.findDocumentItem(filePath);
    }

    @Override
    protected final void onListRefreshed(List<FileRecord> recentDocs) {
        // managerName is passed along so the list can mark the current entry.
        this.tabListManager.showDocumentList(recentDocs, this.managerName);
    }

    @Override
    public final void setDocumentFlag(String folderPath, boolean show) {
        super.setDocumentFlag(folderPath, show);
        // Highlights the path only after the base class has updated its flag.
        this.tabListManager.highlightItem(folderPath);
    }
}
