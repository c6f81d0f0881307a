package cn.norvavio.moffice.common.beans;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * A question with one check box under it, and OK and Cancel. The box starts ticked; the confirm
 * listener reads it with isChecked (e.g. "keep the original" when a file is put into a storage:
 * ticked copies, unticked moves).
 */
public class CheckBoxDialog {
    private final AlertDialog dialog;
    private final CheckBox checkBox;
    /** Run when OK is pressed; the setters below set it too. */
    public DialogInterface.OnClickListener clickListener;

    public CheckBoxDialog(Context context, String message, String checkBoxText) {
        checkBox = new CheckBox(context);
        checkBox.setText(checkBoxText);
        checkBox.setChecked(true);
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setView(checkBox)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (clickListener != null) {
                            clickListener.onClick(d, which);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** Runs listener when OK is pressed. */
    public final CheckBoxDialog setOnConfirmListener(DialogInterface.OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    public final CheckBoxDialog setPositiveListener(DialogInterface.OnClickListener listener) {
        return setOnConfirmListener(listener);
    }

    public final CheckBoxDialog setPositiveButton(DialogInterface.OnClickListener listener) {
        return setOnConfirmListener(listener);
    }

    public final boolean isChecked() {
        return checkBox.isChecked();
    }

    public final void show() {
        dialog.show();
    }

    public final void dismiss() {
        dialog.dismiss();
    }
}
