package cn.norvavio.moffice.spreadsheet.control.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the toolbar's menu row: its title, and a checked state for the open tab.
 */
public class MenuItemLayout extends LinearLayout {
    private TextView titleView;
    private boolean checked;

    public MenuItemLayout(Context context) {
        super(context);
    }

    public MenuItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The layout's first TextView holds the title; without one, a centred one is added. */
    private TextView titleView() {
        if (titleView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof TextView) {
                    titleView = (TextView) child;
                    break;
                }
            }
            if (titleView == null) {
                titleView = new TextView(getContext());
                titleView.setGravity(Gravity.CENTER);
                addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        return titleView;
    }

    public void setTitle(int stringId) {
        titleView().setText(stringId);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        titleView().setSelected(checked);
    }

    public boolean isChecked() {
        return checked;
    }
}
