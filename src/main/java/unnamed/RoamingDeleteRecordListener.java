/*
 * Deletes a roaming record from the long-press dialog: it dispatches qing_roamingdoc_delete_record
 * with the record and false, then refreshes the current view.
 */
package unnamed;

import android.content.DialogInterface;

public final class RoamingDeleteRecordListener implements
        DialogInterface.OnClickListener {

    final DocumentOptionsMenu menu;
    final RoamingRecord roamingFile;

    public RoamingDeleteRecordListener(DocumentOptionsMenu menu,
            final RoamingRecord roamingFile) {
        this.menu = menu;
        this.roamingFile = roamingFile;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventCenter.getInstance().dispatch(null,
                EventId.qing_roamingdoc_delete_record, roamingFile, false);
        // The refresh is skipped when no ViewSwitcher instance exists, but the delete event has
        // already been sent.
        if (ViewSwitcher.getInstance() != null) {
            ViewSwitcher.getInstance().refreshCurrent();
        }
    }
};
