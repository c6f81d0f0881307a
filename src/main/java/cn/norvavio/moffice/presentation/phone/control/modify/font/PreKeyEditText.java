package cn.norvavio.moffice.presentation.phone.control.modify.font;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An edit field that offers each key to a listener before the input method sees it, so that
 * back can close the popup the field stands in.
 */
public class PreKeyEditText extends EditText {

	public interface OnKeyPreImeListener {
		boolean onKeyPreIme(int keyCode);
	}

	private OnKeyPreImeListener onKeyPreImeListener;

	public PreKeyEditText(Context context) {
		super(context);
	}

	public PreKeyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PreKeyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
		this.onKeyPreImeListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (onKeyPreImeListener != null && event.getAction() == KeyEvent.ACTION_UP
				&& onKeyPreImeListener.onKeyPreIme(keyCode)) {
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
