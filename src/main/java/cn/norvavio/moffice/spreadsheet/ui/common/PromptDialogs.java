package cn.norvavio.moffice.spreadsheet.ui.common;

import android.content.Context;
import android.content.DialogInterface;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice_eng.R;

/**
 * The prompts of the data validation command before its dialog opens: one asks whether new
 * settings may replace the validations the selection meets, the other what to do with a
 * validation that reaches beyond the selection.
 */
public final class PromptDialogs {
	private PromptDialogs() {
	}

	/** OK runs onConfirm; Cancel does nothing. */
	public static CustomDialog createPrompt(Context context, final Runnable onConfirm) {
		CustomDialog dialog = new CustomDialog(context);
		dialog.setMessageById(R.string.et_datavalidation_replace_prompt);
		dialog.setPositiveButton(R.string.et_dialog_ok, run(onConfirm));
		dialog.setNegativeButton(R.string.et_dialog_cancel, null);
		return dialog;
	}

	/** Three answers: the validation for this cell only, the whole validation edited, or none. */
	public static CustomDialog createChoicePrompt(Context context, Runnable thisCellOnly, Runnable editAll, Runnable cancel) {
		CustomDialog dialog = new CustomDialog(context);
		dialog.setMessageById(R.string.et_datavalidation_wider_prompt);
		dialog.setPositiveButton(R.string.et_datavalidation_this_cell, run(thisCellOnly));
		dialog.setNeutralButton(R.string.et_datavalidation_edit_all, run(editAll));
		dialog.setNegativeButton(R.string.et_dialog_cancel, run(cancel));
		return dialog;
	}

	private static DialogInterface.OnClickListener run(final Runnable action) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				action.run();
			}
		};
	}
}
