/*
 * Collects a dialog's parts by chained calls and lays them out when it is shown. The constructor
 * builds the title bar, message text, custom panel and three buttons, all hidden, and each setter
 * fills one part and makes it visible. show stacks them vertically, with the buttons in a row at
 * the bottom, unless setContentView was called first. Button clicks go through the shared button
 * helper, which calls the caller's listener and then dismisses the wrapped dialog.
 */
package jp.velberia.officekdrive.common.beans;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog built in chained calls: title, message, an optional view and up to three
 * buttons. Each button calls its listener with this dialog and its DialogInterface.BUTTON_* code,
 * then dismisses the dialog. The style gives the icon beside the title; style none shows only what
 * setContentView is given.
 */
public class AlertDialogBuilder extends CustomDialog {

	public enum DialogStyle { none, info, alert }

	public enum Type { none, info, alert }

	/** A plain dialog in the given theme. */
	public static class BaseDialog extends Dialog {
		public BaseDialog(Context context, int theme) {
			super(context, theme);
		}
	}

	/** A plain dialog in the given theme, without a title bar. */
	public static class ThemedDialog extends BaseDialog {
		public ThemedDialog(Context context, int theme) {
			super(context, theme);
			requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		}
	}

	private final DialogStyle style;
	private final LinearLayout titleBar;
	private final ImageView iconView;
	private final TextView titleView;
	private final TextView messageView;
	private final FrameLayout customPanel;
	private final Button positiveButton;
	private final Button neutralButton;
	private final Button negativeButton;
	private boolean contentSet;

	public AlertDialogBuilder(Context context) {
		this(context, DialogStyle.info);
	}

	public AlertDialogBuilder(Context context, Type type) {
		// The two enums have the same constant names, so valueOf on the name maps each Type to its
		// same-named style, for example Type.alert to DialogStyle.alert.
		this(context, DialogStyle.valueOf(type.name()));
	}

	public AlertDialogBuilder(Context context, DialogStyle style) {
		super(context);
		this.style = style;
		// Converts 10 dp to pixels and truncates: at density 1.5 this gives 15 px, and at density
		// 1.33 it gives 13.3, which becomes 13.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

		titleBar = new LinearLayout(context);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setPadding(padding, padding, padding, padding);
		iconView = new ImageView(context);
		// Style none removes the icon from the layout, alert uses the alert drawable, and info
		// falls through to the info drawable.
		if (style == DialogStyle.none) {
			iconView.setVisibility(View.GONE);
		} else if (style == DialogStyle.alert) {
			iconView.setImageResource(android.R.drawable.ic_dialog_alert);
		} else {
			iconView.setImageResource(android.R.drawable.ic_dialog_info);
		}
		titleView = new TextView(context);
		titleView.setTextSize(20);
		titleView.setPadding(padding, 0, 0, 0);
		titleBar.addView(iconView);
		titleBar.addView(titleView);
		// The title bar stays out of the layout until setTitle shows it; the message and custom
		// panel below follow the same rule with setMessage and setView.
		titleBar.setVisibility(View.GONE);

		messageView = new TextView(context);
		messageView.setPadding(padding, padding, padding, padding);
		messageView.setVisibility(View.GONE);
		customPanel = new FrameLayout(context);
		customPanel.setVisibility(View.GONE);

		positiveButton = createButton(context);
		neutralButton = createButton(context);
		negativeButton = createButton(context);
	}

	/**
	 * A fresh button is hidden and only dismisses the dialog when clicked; getCancelButton can
	 * show it with this listener still in place.
	 */
	private Button createButton(Context context) {
		Button button = new Button(context);
		button.setVisibility(View.GONE);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		return button;
	}

	/**
	 * Calling a button setter again replaces both the text and the listener. A null listener gives
	 * a button that only dismisses.
	 */
	private AlertDialogBuilder button(Button button, final int which, CharSequence text,
			final DialogInterface.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					// The listener runs before dismiss, so it can still read dialog state such as
					// a check box. This dialog is passed as the DialogInterface because
					// CustomDialog implements it.
					listener.onClick(AlertDialogBuilder.this, which);
				}
				dismiss();
			}
		});
		return this;
	}

	public AlertDialogBuilder setTitle(CharSequence title) {
		titleView.setText(title);
		titleBar.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialogBuilder setTitle(int titleId) {
		return setTitle(getContext().getText(titleId));
	}

	public AlertDialogBuilder setTitleText(CharSequence title) {
		return setTitle(title);
	}

	public AlertDialogBuilder title(CharSequence title) {
		return setTitle(title);
	}

	public AlertDialogBuilder withTitle(int titleId) {
		return setTitle(titleId);
	}

	/**
	 * Only the image changes, so with style none the icon stays hidden.
	 */
	public AlertDialogBuilder setIcon(int iconId) {
		iconView.setImageResource(iconId);
		return this;
	}

	public AlertDialogBuilder setMessage(CharSequence message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialogBuilder setMessage(int messageId) {
		return setMessage(getContext().getText(messageId));
	}

	public AlertDialogBuilder setMessageText(CharSequence message) {
		return setMessage(message);
	}

	public AlertDialogBuilder message(CharSequence message) {
		return setMessage(message);
	}

	public AlertDialogBuilder setView(View view) {
		// Clearing the panel first makes a second setView replace the earlier view instead of
		// stacking them.
		customPanel.removeAllViews();
		customPanel.addView(view);
		customPanel.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialogBuilder withView(View view) {
		return setView(view);
	}

	public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		return button(positiveButton, DialogInterface.BUTTON_POSITIVE, text, listener);
	}

	public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		return setPositiveButton(getContext().getText(textId), listener);
	}

	public AlertDialogBuilder positiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		return setPositiveButton(text, listener);
	}

	public AlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		return button(neutralButton, DialogInterface.BUTTON_NEUTRAL, text, listener);
	}

	public AlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
		return setNeutralButton(getContext().getText(textId), listener);
	}

	public AlertDialogBuilder neutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		return setNeutralButton(text, listener);
	}

	public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		return button(negativeButton, DialogInterface.BUTTON_NEGATIVE, text, listener);
	}

	public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		return setNegativeButton(getContext().getText(textId), listener);
	}

	public AlertDialogBuilder negativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		return setNegativeButton(text, listener);
	}

	/** The negative button, for callers that set its text and click handling themselves. */
	public Button getCancelButton() {
		negativeButton.setVisibility(View.VISIBLE);
		return negativeButton;
	}

	@Override
	public void setContentView(View view) {
		// The flag is also set by show's own call below, so later shows skip the rebuild.
		// Rebuilding would add views that already have a parent to a new root, which Android
		// rejects with an exception.
		contentSet = true;
		super.setContentView(view);
	}

	@Override
	public void show() {
		// Built once, on the first show, unless the caller gave its own content.
		if (!contentSet) {
			LinearLayout root = new LinearLayout(getContext());
			root.setOrientation(LinearLayout.VERTICAL);
			root.addView(titleBar);
			root.addView(messageView);
			root.addView(customPanel);
			LinearLayout buttons = new LinearLayout(getContext());
			// Zero width with weight 1 splits the row equally among visible buttons. Hidden
			// buttons take no space, so with two buttons set, each gets half.
			LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			buttons.addView(positiveButton, weight);
			// Each button gets its own copy of the params, so a later change to one button's
			// params does not move the others.
			buttons.addView(neutralButton, new LinearLayout.LayoutParams(weight));
			buttons.addView(negativeButton, new LinearLayout.LayoutParams(weight));
			root.addView(buttons);
			setContentView(root);
		}
		super.show();
	}
}
