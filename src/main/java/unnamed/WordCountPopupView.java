/*
 * CountView backed by one CustomDialog. showAt swaps in the given content, and when the dialog is
 * not showing it also adds the title and a fixed-width OK button and shows it. The same dialog
 * thus first holds the loading view and later the results. show does nothing.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

public final class WordCountPopupView implements CountView {
    /**
     * Raw width for the OK button, passed to its layout params with no density scaling.
     */
    private final int dialogWidth = 95;
    private Context mContext;
    private CustomDialog dialog;

    public WordCountPopupView(Context context) {
        this.mContext = context;
        this.dialog = new CustomDialog(context, CustomDialog.IconType.info);
    }

    @Override
    public final void show() {
    }

    @Override
    public final void showAt(View view, boolean z) {
        // The results join the dialog that shows while counting; a null view (the loading view) adds nothing.
        this.dialog.setContent(view);
        // Title and button are set up only when the dialog is not already showing, so a call while
        // it is open only replaces the content.
        if (this.dialog == null || !this.dialog.isShowing()) {
            this.dialog.setTitle(R.string.writer_wordcount2);
            this.dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // OK only dismisses the dialog.
                    dialogInterface.dismiss();
                }
            });
            ViewGroup.LayoutParams layoutParams = this.dialog.getPositiveButton().getLayoutParams();
            layoutParams.width = 95;
            this.dialog.getPositiveButton().setLayoutParams(layoutParams);
            this.dialog.show();
        }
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
