/*
 * EditText that always reports itself as a text editor and hands the input method its own
 * PptInputConnection. Creating a context menu opens the input method picker instead, context menu
 * items do nothing, and selectAll is ignored.
 */
package jp.velberia.officekdrive.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Presentation Editor 这个类继承于EditText文本输入框，主要用于监听系统键盘输入
 *
 */

public class PptEditText extends EditText {

	public PptEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnCreateContextMenuListener(null);
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return true;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// The base call fills outAttrs first and its own connection is discarded. The two flags
		// are then added to imeOptions, and the initial selection and caps mode are taken from
		// this view so the input method starts in step with it.
		super.onCreateInputConnection(outAttrs);
		outAttrs.imeOptions |= 0x80000000;
		outAttrs.imeOptions |= 0x10000000;
		InputConnection sic = new PptInputConnection(this);
		outAttrs.initialSelStart = getSelectionStart();
        outAttrs.initialSelEnd = getSelectionEnd();
        outAttrs.initialCapsMode = sic.getCursorCapsMode(getInputType());
        return sic;
	}
	 /**
     * Shows the input method picker instead of a context menu.
     */
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        InputMethodManager imm = 
             (InputMethodManager)getContext().getSystemService(
                     Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showInputMethodPicker();
        }
    }
	@Override
	public void selectAll() {
	}

	/**
	 * Context menu items are ignored.
	 */
	@Override
	public boolean onTextContextMenuItem(int id) {
		return false;
	}

	@Override
	public void setSelection(int start, int stop) {
		super.setSelection(start, stop);
	}
}
