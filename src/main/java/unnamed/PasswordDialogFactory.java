package unnamed;

import android.content.Context;

/**
 * Builds the password dialogs of an encrypted book, on PasswordDialog.
 */
public final class PasswordDialogFactory {
	private PasswordDialogFactory() {
	}

	/** The loader's side of a password dialog. */
	public interface Listener {
		void onPasswordEntered(String password);

		void onCancel();

		String getFilePath();
	}

	public static PasswordDialog create(Context context, PasswordPrompt.TextHolder holder, boolean modifyPassword) {
		return new PasswordDialog(context, holder, modifyPassword);
	}

	public static PasswordDialog createPasswordDialog(Context context, Listener listener) {
		PasswordDialog dialog = new PasswordDialog(context, asTextHolder(listener), false);
		dialog.setDismissOnConfirm(true);
		return dialog;
	}

	/** The same dialog, telling that the password given before was wrong. */
	public static PasswordDialog createRetryDialog(Context context, Listener listener) {
		PasswordDialog dialog = createPasswordDialog(context, listener);
		dialog.setRetry(true);
		return dialog;
	}

	private static PasswordPrompt.TextHolder asTextHolder(final Listener listener) {
		return new PasswordPrompt.TextHolder() {
			@Override
			public String getText() {
				return listener.getFilePath();
			}

			@Override
			public void setText2(String password) {
				listener.onPasswordEntered(password);
			}

			@Override
			public void reset() {
				listener.onCancel();
			}
		};
	}
}
