/*
 * CountView backed by a cancelable progress dialog that shows while counting on non-phone devices.
 * Once it closes, the background count stops at its next story check and returns no result. showAt
 * does nothing.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

public final class WordCountWaitDialog implements CountView {
    ProgressDialog2 dialog;

    public WordCountWaitDialog(Context context) {
        this.dialog = ProgressDialog2.create(context, context.getString(R.string.writer_wordcount2), context.getString(R.string.writer_wordcount_cancel_count), true, true);
        // Touches outside the dialog do not close it; the back key does, through the key listener
        // below.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                boolean z = true;
                // Swallow the search key, dismiss on back
                if (i != KeyEvent.KEYCODE_SEARCH) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        WordCountWaitDialog.this.dialog.dismiss();
                    } else {
                        z = false;
                    }
                }
                return z;
            }
        });
    }

    @Override
    public final void showAt(View view, boolean z) {
    }

    @Override
    public final void show() {
        this.dialog.show();
    }

    @Override
    public final void close() {
        this.dialog.dismiss();
    }

    @Override
    public final boolean isShowing() {
        return this.dialog.isShowing();
    }
}
