/*
 * A dialog button that dispatches delete_record for the menu's filePath, read at click time, so
 * DeleteRecordAction drops that file's history record.
 */
package unnamed;

import android.content.DialogInterface;

public final class DeleteRecordMenuListener implements
        DialogInterface.OnClickListener {

    final DocumentOptionsMenu menu;

    public DeleteRecordMenuListener(DocumentOptionsMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventCenter.getInstance().dispatch(null, EventId.delete_record, menu.filePath);
    }
}
