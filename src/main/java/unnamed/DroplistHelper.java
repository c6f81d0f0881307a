/*
 * Packs the anchor view and the count listener, in that order, into a multidoc_show_droplist
 * event.
 */
package unnamed;

import android.view.View;

public final class DroplistHelper {

    public static void showDroplist(View anchorView, DocumentListPopup.CountListener listener) {
        Object[] args = {anchorView, listener};
        EventCenter.getInstance().dispatch(null, EventId.multidoc_show_droplist, args);
    }
}
