package cn.norvavio.moffice.spreadsheet.control.composeedit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The cell editor's text field, whose formula text carries selectable reference spans. Each key
 * is offered to a listener before the input method sees it, so that Back can close the editor.
 */
public class SpanEditText extends EditText {
    public interface PreImeKeyListener {
        /** True consumes the key. */
        boolean onPreImeKey(int keyCode, KeyEvent event);
    }

    private PreImeKeyListener preImeKeyListener;

    public SpanEditText(Context context) {
        super(context);
    }

    public SpanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreImeKeyListener(PreImeKeyListener listener) {
        this.preImeKeyListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (preImeKeyListener != null && preImeKeyListener.onPreImeKey(keyCode, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
