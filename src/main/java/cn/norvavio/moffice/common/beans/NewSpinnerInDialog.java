/*
 * A NewSpinner whose drop-down never asks for the soft keyboard, and whose popup, after each show,
 * is updated to width mode 0 and wrap-content height.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

public class NewSpinnerInDialog extends NewSpinner {
	public NewSpinnerInDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
	}

	public final void showDropDown() {
		super.showDropDown();
		popupWindow.setWindowLayoutMode(0, -2);
		popupWindow.update();
	}
}
