/*
 * Click listener that cancels the dialog for any button and then runs onPositive only for the
 * positive one, which must then be non-null.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 用户点击任何按钮, 都cancel掉对话框, 如果点击了positive的话, 就运行action.
 */
public final class SingleChoiceListener implements DialogInterface.OnClickListener {
    final Runnable onPositive;

    public SingleChoiceListener(Runnable onPositive) {
        this.onPositive = onPositive;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onPositive.run();
        }
    }
}
