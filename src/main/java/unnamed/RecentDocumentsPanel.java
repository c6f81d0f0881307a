/*
 * Lists recent tasks in reversed order for the document manager and adds slide transitions when
 * the manager opens or a document is removed. It shows no labels itself, so lookups return null
 * and list refreshes do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.R;

import java.util.Collections;
import java.util.List;

public final class RecentDocumentsPanel extends BaseDocumentManager {
    private ManagerNameHolder recordSource;

    public RecentDocumentsPanel(Context context, ManagerNameHolder recordSource) {
        super(context);
        this.recordSource = recordSource;
    }

    @Override
    protected final Intent createIntent() {
        Intent intent = new Intent();
        intent.setClassName(this.mContext, getManagerClassName());
        // The path is read from the ManagerNameHolder at the moment the intent is built.
        intent.putExtra("FILEPATH", this.recordSource.getManagerName());
        intent.putExtra("GO_TO_DOCUMENT_MANAGER_TAB", 1001);
        intent.putExtra("INTENT_CREATE_TIME", System.currentTimeMillis());
        return intent;
    }

    @Override
    public final List<FileRecord> getDocumentList() {
        List<FileRecord> recentDocs = super.getDocumentList();
        if (recentDocs != null) {
            // Reverses, in place, the list the base class returned, so the caller gets it in the
            // opposite order.
            Collections.reverse(recentDocs);
        }
        return recentDocs;
    }

    @Override
    protected final void startDocumentActivity(Intent intentStart) {
        super.startDocumentActivity(intentStart);
        // The transition applies only when the context is an Activity.
        if (this.mContext instanceof Activity) {
            ((Activity) this.mContext).overridePendingTransition(R.anim.component_in_from_left, R.anim.public_out_to_right);
        }
    }

    @Override
    public final FileRecord findDocumentItem(String filePath) {
        return null;
    }

    @Override
    protected final void onListRefreshed(List<FileRecord> recentDocs) {
    }

    @Override
    public final boolean removeDocument(String filePath, boolean z) {
        boolean removeDocument = super.removeDocument(filePath, z);
        // On success the context is cast to Activity without a check, so a context that is not an
        // Activity would fail here.
        if (removeDocument) {
            ((Activity) this.mContext).overridePendingTransition(R.anim.public_in_from_right, R.anim.component_out_to_left);
        }
        return removeDocument;
    }
}
