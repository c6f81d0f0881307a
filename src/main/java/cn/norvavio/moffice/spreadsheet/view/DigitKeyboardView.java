package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The formula bar's in-app keyboard: digits, operators and the editing keys that FormulaBar's
 * key listener handles. The key layouts come from the xml keyboards FormulaBar loads.
 */
public final class DigitKeyboardView extends KeyboardView {
    public DigitKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DigitKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
