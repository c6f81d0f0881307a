package cn.norvavio.moffice.common.beans.color;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The "automatic colour" block of a colour panel: a block like the others, checked when the text
 * keeps no colour of its own.
 */
public class AutoColorBlockView extends CheckBlockView {
    public AutoColorBlockView(Context context) {
        super(context);
    }

    public AutoColorBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
