package jp.velberia.officekdrive.common.beans;

import android.app.Activity;
import android.view.View;

/**
 * The editors' save-as dialog, as the main version has it; the editors of this version hand it
 * its settings through setListener.
 */
public class SaveAsDialog extends cn.norvavio.moffice.common.beans.SaveAsDialog {
	/** The extension the format list starts at. */
	public interface ExtensionProvider {
		String getDefaultExtension();
	}

	public SaveAsDialog(Activity activity, FileInfoProvider fileInfo, String[] extensions) {
		super(activity, fileInfo, extensions);
	}

	public final void setListener(OnSaveListener listener) {
		setOnSaveListener(listener);
	}

	public final void setListener(final ExtensionProvider provider) {
		setFormatProvider(new FormatProvider() {
			@Override
			public String getDefaultFormat() {
				return provider.getDefaultExtension();
			}
		});
	}

	/** Told when the password button is tapped. */
	public final void setListener(View.OnClickListener passwordListener) {
		setOnPasswordClickListener(passwordListener);
	}
}
