/*
 * The bar builds its three children in code rather than from a layout: two buttons that share the
 * width by weight, then a badge after them that takes only its own width. init labels the tabs
 * from the single style and starts with the right tab highlighted. setButtonPressed changes only
 * looks and never fires the listeners, so keeping the highlight in step with the shown tab is left
 * to whoever sets the click listeners.
 */
package cn.norvavio.moffice.documentmanager.history.starrecord;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

/**
 * The two tabs over the star and history panel: starred files on the left, history records on
 * the right. The pressed tab is highlighted, and the right one can carry a "new" badge while
 * unseen records wait.
 */
public class TabStarHistoryRecordBar extends LinearLayout {

    public enum TabTag {
        TAB_TAG_LEFT,
        TAB_TAG_RIGHT
    }

    /** Which labels the two tabs carry. */
    public enum TabStyle {
        HISTORY_RECORD_MORE(R.string.documentmanager_phone_star, R.string.documentmanager_open_recent);

        final int leftTextId;
        final int rightTextId;

        TabStyle(int leftTextId, int rightTextId) {
            this.leftTextId = leftTextId;
            this.rightTextId = rightTextId;
        }
    }

    /**
     * Background of the highlighted tab; the other tab gets NORMAL_COLOR, with white text on the
     * highlighted tab and black on the other.
     */
    private static final int PRESSED_COLOR = Color.rgb(0x2b, 0x6c, 0xc4);
    private static final int NORMAL_COLOR = Color.rgb(0xe8, 0xe8, 0xe8);

    private Button leftButton;
    private Button rightButton;
    private TextView newBadge;

    public TabStarHistoryRecordBar(Context context) {
        super(context);
        init();
    }

    public TabStarHistoryRecordBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        leftButton = new Button(getContext());
        rightButton = new Button(getContext());
        newBadge = new TextView(getContext());
        newBadge.setText("new");
        newBadge.setTextColor(Color.WHITE);
        newBadge.setBackgroundColor(Color.rgb(0xd9, 0x30, 0x25));
        newBadge.setGravity(Gravity.CENTER);
        // Gone until setRightButtonNewVisible(true), so by default the two buttons share the whole
        // row.
        newBadge.setVisibility(GONE);
        // Zero width with weight 1 on both buttons splits whatever the badge leaves evenly between
        // them.
        addView(leftButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        addView(rightButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        addView(newBadge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setCurrentStyle(TabStyle.HISTORY_RECORD_MORE);
        // The right tab, the history records, is highlighted from the start.
        setButtonPressed(TabTag.TAB_TAG_RIGHT);
    }

    public void setCurrentStyle(TabStyle style) {
        // Only the labels change; the highlight and the badge stay as they were.
        leftButton.setText(style.leftTextId);
        rightButton.setText(style.rightTextId);
    }

    /** Highlights one tab; it does not call the tab's listener. */
    public void setButtonPressed(TabTag tag) {
        // Any tag other than LEFT, null included, highlights the right tab, so exactly one tab is
        // selected at a time.
        boolean left = tag == TabTag.TAB_TAG_LEFT;
        leftButton.setSelected(left);
        rightButton.setSelected(!left);
        leftButton.setBackgroundColor(left ? PRESSED_COLOR : NORMAL_COLOR);
        rightButton.setBackgroundColor(left ? NORMAL_COLOR : PRESSED_COLOR);
        leftButton.setTextColor(left ? Color.WHITE : Color.BLACK);
        rightButton.setTextColor(left ? Color.BLACK : Color.WHITE);
    }

    public void setLeftButtonOnClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setRightButtonNewVisible(boolean visible) {
        // Only shows or hides the badge; pressing the right tab does not clear it here.
        newBadge.setVisibility(visible ? VISIBLE : GONE);
    }
}
