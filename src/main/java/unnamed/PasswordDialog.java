package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

/**
 * The password dialog of an encrypted book: the book's path, a password field, and a progress
 * bar (public_decrypt_progressbar) that shows while the book decrypts. OK hands the password to the holder,
 * Cancel or back calls its reset. The dialog is kept and shown again for a retry.
 */
public class PasswordDialog extends Dialog {
    /** A holder of a book's password state, which the password dialog serves. */
    public interface Listener {
    }

    private final PasswordPrompt.TextHolder textHolder;
    private final LinearLayout dialogView;
    private final TextView pathView;
    private final EditText passwordEdit;
    private final TextView errorView;
    /** True for the second password, which lets the book be changed (write protection). */
    private final boolean modifyPassword;
    /** A one-time dialog goes away on OK; a kept one stays until the loader hides it. */
    private boolean dismissOnConfirm = false;

    public PasswordDialog(Context context, PasswordPrompt.TextHolder holder, boolean modifyPassword) {
        super(context);
        this.textHolder = holder;
        this.modifyPassword = modifyPassword;
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        dialogView = new LinearLayout(context);
        dialogView.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        dialogView.setPadding(pad, pad, pad, pad);

        setTitle(modifyPassword ? R.string.public_modifyPasswd : R.string.ppt_password_prompt_title);
        pathView = new TextView(context);
        pathView.setText(holder.getText());
        dialogView.addView(pathView);

        errorView = new TextView(context);
        errorView.setText(R.string.public_inputPasswdInvalid);
        errorView.setVisibility(View.GONE);
        dialogView.addView(errorView);

        passwordEdit = new EditText(context);
        passwordEdit.setSingleLine(true);
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialogView.addView(passwordEdit);

        ProgressBar progress = new ProgressBar(context);
        progress.setId(R.id.public_decrypt_progressbar);
        progress.setVisibility(View.GONE);
        dialogView.addView(progress);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        dialogView.addView(buttons);
        setContentView(dialogView);

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                textHolder.reset();
            }
        });
    }

    public final View getDialogView() {
        return dialogView;
    }

    public final boolean isModifyPassword() {
        return modifyPassword;
    }

    /** Tells the user the last password was wrong. */
    public final void setRetry(boolean retry) {
        errorView.setVisibility(retry ? View.VISIBLE : View.GONE);
    }

    public final void setDismissOnConfirm(boolean dismiss) {
        this.dismissOnConfirm = dismiss;
    }

    void confirm() {
        if (dismissOnConfirm) {
            dismiss();
        }
        textHolder.setText2(passwordEdit.getText().toString());
    }

    /**
     * Shows the dialog with the book's path; a retry (keepInput false) starts from an empty field
     * and a hidden progress bar.
     */
    public final void show(boolean keepInput) {
        pathView.setText(textHolder.getText());
        if (!keepInput) {
            passwordEdit.setText("");
            dialogView.findViewById(R.id.public_decrypt_progressbar).setVisibility(View.GONE);
        }
        show();
    }

    /** Hides or shows the dialog's window without dismissing it. */
    public final void setVisible(boolean visible) {
        if (visible) {
            show();
        } else {
            hide();
        }
    }
}
