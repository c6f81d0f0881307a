/*
 * Forwards a click on any dialog button, whatever which is, to DialogActions with the tab host's
 * dialogTarget as read at click time.
 */
package unnamed;

import android.content.DialogInterface;

final class TabHostDialogListener implements DialogInterface.OnClickListener {
    
    final DocumentTabHost.DialogHolder holder;
    
    TabHostDialogListener(DocumentTabHost.DialogHolder listener) {
        holder = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogActions.handleClick(holder.tabHost.dialogTarget);
    }
}
