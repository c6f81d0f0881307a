/*
 * Dialog button handler used after a rename fails with IllegalSheetNameException. It only calls
 * setEditTextFource on the owning listener's tab button.
 */
package unnamed;

import android.content.DialogInterface;

final class RenameCancelListener implements android.content.DialogInterface.OnClickListener {
    final TabButtonListener listener;

    RenameCancelListener(TabButtonListener tapListener) {
        this.listener = tapListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.listener.button.setEditTextFource();
    }
}
