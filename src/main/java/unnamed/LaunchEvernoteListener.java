/*
 * Confirm-button listener for the prompt that InsertEvernoteCommand shows; each click runs that
 * command's launch step.
 */
package unnamed;

import android.content.DialogInterface;

final class LaunchEvernoteListener implements DialogInterface.OnClickListener {
    final InsertEvernoteCommand owner;

    LaunchEvernoteListener(InsertEvernoteCommand insertEvernoteCommand) {
        this.owner = insertEvernoteCommand;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.launchEvernote();
    }
}
