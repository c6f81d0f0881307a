/*
 * Button bar that inflates a scroll view holding a row layout and fills the row with the given
 * buttons, with a divider image between each neighbouring pair. Divider visibility follows the
 * buttons. Whenever the bar's size or the scroll view's width changes, each divider takes its
 * following button's visibility, and every child before the first visible button is hidden. The
 * buttons list is used only for the first fill; later counts read the row layout's children.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.IconCache;

public class BaseButtonBar extends LinearLayout {
    private LinearLayout buttonLayout;
    /**
     * Replaced by the constructor's list; the empty default lasts only until then.
     */
    private List<Button> buttons = new ArrayList<>();
    private View buttonBarView;
    /**
     * Public so callers can reach the scroll view directly; setScrollViewWidth also resizes it.
     */
    public EditScrollView scrollView;

    /**
     * Button styled from resource values: text size in pixels, a selector background, height fixed
     * to one bar item, and width wrapping its text but never below one item's width.
     */
    public static class BarItem_button extends Button {
        private final int backgroundRes;
        private final int itemHeight;
        private final int itemWidth;
        private final int textColor;
        private final int textSize;

        public BarItem_button(Context context) {
            super(context);
            this.itemHeight = context.getResources().getDimensionPixelSize(R.dimen.et_base_button_bar_item_height);
            this.itemWidth = context.getResources().getDimensionPixelSize(R.dimen.et_base_button_bar_item_width);
            this.textSize = context.getResources().getDimensionPixelSize(R.dimen.et_base_button_bar_textsize);
            this.textColor = context.getResources().getColor(R.color.et_base_button_bar_item_text_color);
            this.backgroundRes = R.drawable.public_item_selected_bg_selector;
            setTextColor(this.textColor);
            // Unit 0 is pixels, so the size read in pixels is not scaled again.
            setTextSize(0, (float) this.textSize);
            setBackgroundResource(this.backgroundRes);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, this.itemHeight);
            setMinWidth(this.itemWidth);
            setMinHeight(this.itemHeight);
            setLayoutParams(param);
        }

        @Override
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
        }

        public final int getItemWidth() {
            return this.itemWidth;
        }
    }

    /**
     * Fills the row as button, divider, button and so on, so n buttons give 2n-1 children. For
     * example, 3 buttons give b0, d, b1, d, b2. A divider is made on every pass but added only
     * before the second and later buttons.
     */
    private void init() {
        int buttonCount = this.buttons.size();
        for (int i = 0; i < buttonCount; i++) {
            ImageView separator = new ImageView(getContext());
            separator.setBackgroundDrawable(createDividerDrawable());
            separator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (i > 0 && i <= buttonCount - 1) {
                this.buttonLayout.addView(separator);
            }
            this.buttonLayout.addView(this.buttons.get(i));
        }
    }

    /**
     * Subclasses may override this to change the divider; it is called once per button.
     */
    protected Drawable createDividerDrawable() {
        return IconCache.getInstance().getMenuSeparatorDrawable();
    }

    // Hides the leading children before the first visible button and gives each separator its following button's visibility
    private void updateButtonVisibility() {
        // A single child is one button with no divider, so there is nothing to adjust.
        if (this.buttonLayout.getChildCount() != 1) {
            int emptyBtnCount = 0;
            boolean hasButtonVisible = false;
            // Example: b0 gone, d, b1 visible, d, b2 gone. Children 0 and 1 are counted as
            // leading; b1 sets the flag; at b2 the divider at index 3 is set to gone. Indexes 0
            // and 1 are then hidden, which leaves only b1 showing.
            for (int i = 0; i < this.buttonLayout.getChildCount(); i++) {
                if (hasButtonVisible) {
                    if (this.buttonLayout.getChildAt(i) instanceof Button) {
                        // The divider at i-1 mirrors button i, so a hidden button also hides the
                        // divider before it.
                        this.buttonLayout.getChildAt(i - 1).setVisibility(this.buttonLayout.getChildAt(i).getVisibility());
                    }
                } else if ((this.buttonLayout.getChildAt(i) instanceof Button) && this.buttonLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                    hasButtonVisible = true;
                } else {
                    emptyBtnCount++;
                }
            }
            // Hides the leading hidden buttons and their dividers, so the first visible button has
            // no divider before it. With no visible button, every child is hidden.
            for (int i2 = 0; i2 < emptyBtnCount; i2++) {
                this.buttonLayout.getChildAt(i2).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts only buttons, not dividers; INVISIBLE buttons count because they still take space.
     */
    public final int getVisibleButtonCount() {
        int count = 0;
        for (int i = 0; i < this.buttonLayout.getChildCount(); i++) {
            if ((this.buttonLayout.getChildAt(i) instanceof Button) && this.buttonLayout.getChildAt(i).getVisibility() != View.GONE) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateButtonVisibility();
    }

    public BaseButtonBar(Context context, List<Button> btnArray) {
        super(context);
        // Inflated with no parent, so the layout root's own params are not applied; the buttons go
        // in before the bar view is attached.
        this.buttonBarView = LayoutInflater.from(context).inflate(R.layout.public_base_buttonbar, null);
        this.scrollView = (EditScrollView) this.buttonBarView.findViewById(R.id.base_buttonbar_scrollView);
        this.buttonLayout = (LinearLayout) this.buttonBarView.findViewById(R.id.base_buttonbar_layout);
        this.buttons = btnArray;
        init();
        addView(this.buttonBarView);
    }

    /**
     * Sets only the width and updates divider visibility at once, without waiting for a size
     * change.
     */
    public void setScrollViewWidth(int width) {
        ViewGroup.LayoutParams lp = this.scrollView.getLayoutParams();
        lp.width = width;
        this.scrollView.setLayoutParams(lp);
        updateButtonVisibility();
    }
}
