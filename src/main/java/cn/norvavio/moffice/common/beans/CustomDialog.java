package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * The suite's dialog under the name the editors and storages use: unnamed.CustomDialog, built
 * from a kind of dialog (whose icon it sets), with the short forms those callers write.
 */
public class CustomDialog extends unnamed.CustomDialog {
	/** The kinds of dialog; an alert shows the alert icon, the others none. */
	public enum Style {
		DEFAULT, Ui, Alert, PLAIN, LIST, NORMAL
	}

	/** The kinds of dialog; alert and the yes/no question show the alert icon, info its own. */
	public enum DialogType {
		alert, info, DEFAULT, NY
	}

	/** The kinds of dialog; an alert shows the alert icon, the others none. */
	public enum Type {
		ALERT, NORMAL, DEFAULT, STANDARD
	}

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, View view) {
		super(context, view);
	}

	public CustomDialog(Context context, Style style) {
		super(context, style == Style.Alert ? IconType.alert : IconType.none);
	}

	public CustomDialog(Context context, DialogType type) {
		super(context, type == DialogType.info ? IconType.info
				: type == DialogType.alert || type == DialogType.NY ? IconType.alert : IconType.none);
	}

	public CustomDialog(Context context, Type type) {
		super(context, type == Type.ALERT ? IconType.alert : IconType.none);
	}

	public final CustomDialog setView(View view) {
		setContent(view);
		return this;
	}

	public final CustomDialog setView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		return setView(view);
	}

	/** Puts the view into the dialog's custom panel, filling its width. */
	public final CustomDialog setCustomView(View view) {
		setCustomView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public final CustomDialog setDialogView(View view) {
		return setView(view);
	}

	/** Whether a click on one of the buttons also dismisses the dialog. */
	public final void setAutoDismiss(boolean dismiss) {
		setDismissOnButtonClick(dismiss);
	}

	public final void setCanAutoDismiss(boolean dismiss) {
		setDismissOnButtonClick(dismiss);
	}

	/** Closes the dialog and lets go of its content and dismiss listener, for an owner that is released. */
	public final void destroy() {
		dismiss();
		setOnDismissListener(null);
		clearContent();
	}

	@Override
	public CustomDialog setTitleById(int titleResId) {
		super.setTitleById(titleResId);
		return this;
	}

	public final CustomDialog setIconById(int resId) {
		setIconResource(resId);
		return this;
	}

	public final CustomDialog setTitleById(int titleResId, int gravity) {
		setTitle(titleResId, gravity);
		return this;
	}

	public final CustomDialog setTitleText(String title) {
		setTitle(title);
		return this;
	}

	public final CustomDialog setMessageById(int messageResId) {
		setMessage(messageResId);
		return this;
	}

	public final CustomDialog setMessageRes(int messageResId) {
		return setMessageById(messageResId);
	}

	public final CustomDialog setMessageText(String message) {
		setMessage(message);
		return this;
	}

	public final CustomDialog setMessageText(String message, int gravity) {
		setMessage(message, gravity);
		return this;
	}

	/** The button at the dialog's foot that cancels it, shown for its caller to label. */
	public final Button getCancelButton() {
		Button button = getNegativeButton();
		if (button != null) {
			button.setVisibility(View.VISIBLE);
		}
		return button;
	}

	public final Button getBottomButton() {
		return getCancelButton();
	}

	public final Button getButton() {
		return getCancelButton();
	}
}
