/*
 * Progress bar drawn as the thin SIMPLE_TYPE strip; the style set here takes effect because the
 * parent builds its views lazily.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自定义的简单进度条（能够屏蔽事件）
 */
public class CustomSimpleProgressBar extends CustomProgressBar {

    public CustomSimpleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        style = SIMPLE_TYPE;
    }

}
