/*
 * Click listener that cancels the clicked dialog, then runs onPositive for the positive button or
 * onNegative for the negative one; any other button only cancels.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 根据用户在dialog上的选择, 运行不同的action.
 */
public final class DualChoiceListener implements DialogInterface.OnClickListener {
    final Runnable onPositive;
    final Runnable onNegative;

    public DualChoiceListener(Runnable onPositive, Runnable onNegative) {
        this.onPositive = onPositive;
        this.onNegative = onNegative;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancelling comes first, so the dialog is closed even if the action throws.
        dialog.cancel();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onPositive.run();
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            onNegative.run();
        }
    }
}
