/*
 * Click listener that cancels the dialog given at construction, not the one passed to onClick,
 * then runs the action for any button.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 点击后取消dialog, 然后运行action
 */
public final class CancelThenRunListener implements DialogInterface.OnClickListener {

    final CustomDialog dialog;
    final Runnable action;

    public CancelThenRunListener(CustomDialog dialog, Runnable action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.cancel();
        this.action.run();
    }
}
