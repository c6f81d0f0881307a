/*
 * Wraps a DocumentListPopup for one file type and forwards a count listener to it. bindView shows
 * the popup anchored on a view with one path highlighted.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import unnamed.FileRecord.FileType;

public final class DocumentViewPresenter {
    private Context mContext;
    public DocumentListPopup viewBinder;

    public DocumentViewPresenter(Context context, FileType fileType, DocumentListPopup.CountListener onCountChangeListener) {
        // Builds the popup with no DocumentManagerCore controller.
        this(context, fileType, null, onCountChangeListener);
    }

    public DocumentViewPresenter(Context context, FileType fileType, DocumentManagerCore controller, DocumentListPopup.CountListener onCountChangeListener) {
        this.mContext = context;
        this.viewBinder = new DocumentListPopup(this.mContext, controller, fileType);
        setBinderListener(onCountChangeListener);
    }

    public final void bindView(View parentView, String highlightPath) {
        // Does nothing when either the view or the path is null.
        if (parentView != null && highlightPath != null) {
            this.viewBinder.show(parentView, highlightPath);
        }
    }

    public final void setBinderListener(DocumentListPopup.CountListener onCountChangeListener) {
        this.viewBinder.setCountListener(onCountChangeListener);
    }
}
