/*
 * Toggles a roaming record's star from the dialog's positive button. ShowShortcutAction picked
 * that button's label from the same isStarred state.
 */
package unnamed;

import android.content.DialogInterface;

import cn.norvavio.moffice.OfficeApp;

public final class RoamingStarToggleListener implements
        DialogInterface.OnClickListener {

    final DocumentOptionsMenu menu;
    final RoamingRecord roamingFile;

    public RoamingStarToggleListener(DocumentOptionsMenu menu,
            final RoamingRecord roamingFile) {
        this.menu = menu;
        this.roamingFile = roamingFile;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The state is read once, before dispatch, and drives both the page-view name and the new
        // value sent.
        boolean isStarred = roamingFile.isStarred();
        if (true == isStarred) {
            // Starred --> to unstarred.
            OfficeApp.getInstance().trackPageViewNamed("public_removestar");

        } else {
            // Unstarred --> to starred.
            OfficeApp.getInstance().trackPageViewNamed("public_addstar");
        }
        // Params are the record, the target state (the negation of the current one, so a starred
        // record sends false) and true.
        EventCenter.getInstance().dispatch(
                /* output */null,
                EventId.qing_roamingdoc_starred_record,
                /* param */roamingFile, true != isStarred, true);

    }
};
