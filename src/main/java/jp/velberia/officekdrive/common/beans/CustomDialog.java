package jp.velberia.officekdrive.common.beans;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

/**
 * A dialog of the program's own look: it holds a plain window dialog and hands the back key to
 * onBackPressed, which subclasses may override. Its setters are free to return the builder, since
 * it is not a Dialog itself.
 */
public class CustomDialog implements DialogInterface {
	private final Dialog dialog;
	private boolean defaultBack;

	public CustomDialog(Context context) {
		this(context, android.R.style.Theme_Dialog);
	}

	public CustomDialog(Context context, int theme) {
		dialog = new AlertDialogBuilder.BaseDialog(context, theme) {
			@Override
			public void onBackPressed() {
				if (defaultBack) {
					super.onBackPressed();
				} else {
					CustomDialog.this.onBackPressed();
				}
			}
		};
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** Cancels the dialog when it is cancelable, as a plain dialog does. */
	public void onBackPressed() {
		defaultBack = true;
		try {
			dialog.onBackPressed();
		} finally {
			defaultBack = false;
		}
	}

	public Context getContext() {
		return dialog.getContext();
	}

	public Window getWindow() {
		return dialog.getWindow();
	}

	public void setContentView(View view) {
		dialog.setContentView(view);
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
		dialog.setOnKeyListener(listener);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		dialog.setOnCancelListener(listener);
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void cancel() {
		dialog.cancel();
	}
}
