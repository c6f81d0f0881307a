package cn.norvavio.moffice.spreadsheet.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.phone.apptoolbar.AppTitleBar;
import cn.norvavio.moffice_eng.R;

/**
 * The spreadsheet's phone title bar: the app title bar plus a text that shows the size of the
 * selected range in place of the title, and a line along its bottom edge.
 */
public class EtAppTitleBar extends AppTitleBar {
    private final TextView rangeText;
    private final View bottomLine;

    public EtAppTitleBar(Context context) {
        this(context, null);
    }

    public EtAppTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rangeText = new TextView(context);
        this.rangeText.setVisibility(View.GONE);
        getTitleContainer().addView(this.rangeText);
        this.bottomLine = new View(context);
        this.bottomLine.setBackgroundResource(R.color.phone_public_toolbar_color);
        this.bottomLine.setVisibility(View.GONE);
        addView(this.bottomLine, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    /** The bar's own content, first child of the bar. */
    public final ViewGroup getContentLayout() {
        return (ViewGroup) getChildAt(0);
    }

    /** The bar itself: views put on top of the bar go here. */
    public final ViewGroup getTopBarLayout() {
        return this;
    }

    /** The layout that holds the title and takes the views shown in its place. */
    public final ViewGroup getTitleContainer() {
        return (ViewGroup) getTitleText().getParent();
    }

    public final View getTitleView() {
        return getTitleText();
    }

    public final View getTitleLayout() {
        return getNormalLayout();
    }

    public final View getToolbarLayout() {
        return getEditLayout();
    }

    public final View getTitleExtraView() {
        return getOtherLayout();
    }

    public final ImageView getSwitchModeButton() {
        return (ImageView) findViewById(R.id.image_mode);
    }

    public final Button getMultiDocumentButton() {
        return getMultiButton();
    }

    public final TextView getRangeTextView() {
        return this.rangeText;
    }

    public final void setRangeText(String text) {
        this.rangeText.setText(text);
    }

    public final void setBottomLine(boolean visible) {
        this.bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Themes the bar and its buttons for the mode just entered. */
    public final void onModeChanged() {
        update();
    }
}
