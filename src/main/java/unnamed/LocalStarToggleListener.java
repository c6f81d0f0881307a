/*
 * A dialog button that toggles the star on the menu's history record. It asks is_star for the
 * current state, dispatches remove_star or add_star with true so the list refreshes, and records
 * the matching page view.
 */
package unnamed;

import android.content.DialogInterface;

import cn.norvavio.moffice.OfficeApp;

public final class LocalStarToggleListener implements
        DialogInterface.OnClickListener {

    final DocumentOptionsMenu menu;

    public LocalStarToggleListener(DocumentOptionsMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        /* output */Boolean[] isStar = new Boolean[] {
            null
        };
        EventCenter.getInstance().dispatch(isStar, EventId.is_star, menu.filePath);
        // IsStarAction fills slot 0 with the record's starred flag for menu.filePath.
        if (isStar[0]) {
            EventCenter.getInstance().dispatch(null, EventId.remove_star, menu.filePath, true);
            OfficeApp.getInstance().trackPageViewNamed("public_removestar");
        } else {
            EventCenter.getInstance().dispatch(null, EventId.add_star, menu.filePath, true);
            OfficeApp.getInstance().trackPageViewNamed("public_addstar");
        }
    }
};
