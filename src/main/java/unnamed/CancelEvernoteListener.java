/*
 * Click handler for the decline button of the prompt that InsertEvernoteCommand shows; it keeps a
 * reference to that command but takes no action when clicked.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelEvernoteListener implements DialogInterface.OnClickListener {
    final InsertEvernoteCommand owner;

    CancelEvernoteListener(InsertEvernoteCommand insertEvernoteCommand) {
        this.owner = insertEvernoteCommand;
    }

    /**
     * Empty on purpose: declining only leaves the launch step uncalled.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
