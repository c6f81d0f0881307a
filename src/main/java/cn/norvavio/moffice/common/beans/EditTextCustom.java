/*
 * Text field that keeps its text at the bottom and uses the app's edit-text background selector.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import cn.norvavio.moffice_eng.R;

/**
 * 内容置于底部的 EditText
 */
public class EditTextCustom extends EditText {
    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);

        // ORs in BOTTOM so the existing horizontal gravity is kept.
        setGravity(getGravity() | Gravity.BOTTOM);
        setBackgroundResource(R.drawable.public_edittext_background_selector);
    }
}
