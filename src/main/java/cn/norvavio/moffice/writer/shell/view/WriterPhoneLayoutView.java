package cn.norvavio.moffice.writer.shell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of the writer's screen. Under a translucent status bar its top padding keeps the
 * content below the bar; while another view stands at the top (the share panel with its own
 * spacer), the padding is left off.
 */
public class WriterPhoneLayoutView extends LinearLayout {
    private int statusBarPadding = -1;
    private boolean otherTopView;

    public WriterPhoneLayoutView(Context context) {
        super(context);
    }

    public WriterPhoneLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmIsOtherTopView(boolean otherTopView) {
        if (statusBarPadding < 0) {
            statusBarPadding = getPaddingTop();
        }
        if (this.otherTopView != otherTopView) {
            this.otherTopView = otherTopView;
            setPadding(getPaddingLeft(), otherTopView ? 0 : statusBarPadding, getPaddingRight(), getPaddingBottom());
        }
    }
}
