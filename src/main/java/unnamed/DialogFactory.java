package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import cn.norvavio.moffice_eng.R;

/**
 * The writer's dialogs: the save prompt on leaving, a confirmation, the document password, and
 * the offers that follow an automatic save.
 */
public final class DialogFactory {

	/** Hears the answer of a confirmation: true for OK. */
	public interface ConfirmListener {
		void onResult(boolean result);
	}

	/** The document that an auto-save dialog acts on. */
	public interface DocumentCallbacks {
		void openDocument(String path);

		void closeDocument();

		String getFilePath();
	}

	/** Where the password dialog puts what was typed; an empty password removes the password. */
	public interface PasswordCallbacks {
		void setPassword(String password);

		boolean hasPassword();

		void onConfirm();

		/** The longest password allowed, or 0 for no limit. */
		int getPasswordLimit();
	}

	private DialogFactory() {
	}

	/** Asks whether to save the changes: yes runs save, no runs discard, cancel stays. */
	public static Dialog createSavePromptDialog(Activity activity, final Runnable save, final Runnable discard) {
		return new AlertDialog.Builder(activity).setMessage(R.string.writer_save_prompt)
				.setPositiveButton(R.string.public_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						save.run();
					}
				}).setNegativeButton(R.string.public_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						discard.run();
					}
				}).setNeutralButton(R.string.public_cancel, null).create();
	}

	public static Dialog createConfirmDialog(Activity activity, String message, final ConfirmListener listener) {
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onResult(which == DialogInterface.BUTTON_POSITIVE);
			}
		};
		return new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.public_ok, answer)
				.setNegativeButton(R.string.public_cancel, answer).setCancelable(false).create();
	}

	/**
	 * Asks for the document's password, within its length limit. A document that has one may also
	 * drop it, which is given on as an empty password.
	 */
	public static Dialog createPasswordDialog(Activity activity, final PasswordCallbacks callbacks) {
		final EditText input = new EditText(activity);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		int limit = callbacks.getPasswordLimit();
		if (limit > 0) {
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limit) });
			input.setHint(activity.getString(R.string.public_passlenlimit, String.valueOf(limit)));
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(
				callbacks.hasPassword() ? R.string.public_modifyPasswd : R.string.public_addPasswd).setView(input)
				.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callbacks.setPassword(input.getText().toString());
						callbacks.onConfirm();
					}
				}).setNegativeButton(R.string.public_cancel, null);
		if (callbacks.hasPassword()) {
			builder.setNeutralButton(R.string.writer_delete_password, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callbacks.setPassword("");
					callbacks.onConfirm();
				}
			});
		}
		return builder.create();
	}

	/** Offers the automatically saved copy: yes opens the document again from it. */
	public static Dialog createAutoSaveDialog(Activity activity, final DocumentCallbacks callbacks) {
		return new AlertDialog.Builder(activity).setMessage(R.string.writer_autosave_found)
				.setPositiveButton(R.string.public_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callbacks.openDocument(callbacks.getFilePath());
					}
				}).setNegativeButton(R.string.public_no, null).create();
	}

	/** Tells that recovery failed; the document is closed when the dialog goes. */
	public static Dialog createRecoveryDialog(Activity activity, final DocumentCallbacks callbacks) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(R.string.writer_recover_failed)
				.setPositiveButton(R.string.public_ok, null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				callbacks.closeDocument();
			}
		});
		return dialog;
	}
}
