package cn.norvavio.moffice.common.beans;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A dialog with a spinning wheel, a title and a message, shown while a task without a known
 * length runs. The user can't cancel it; the task dismisses it when it ends.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	public static LoadingDialog create(Context context, String title, String message) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}
}
