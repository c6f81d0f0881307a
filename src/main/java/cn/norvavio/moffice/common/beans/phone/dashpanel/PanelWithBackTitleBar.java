/*
 * Stacks a back title bar above a scroll area, both taken from an inflated layout, and forwards
 * title text and click listeners to the title bar. setContent replaces the scroll area's single
 * child.
 */
package cn.norvavio.moffice.common.beans.phone.dashpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.phone.apptoolbar.BackTitleBar;

public class PanelWithBackTitleBar extends LinearLayout {
    public BackTitleBar titleBar = null;
    private ScrollView contentScroll = null;

    public PanelWithBackTitleBar(Context context) {
        // Passes null attrs so both constructors share one inflation path.
        this(context, null);
    }

    public PanelWithBackTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so the title bar sits above the content.
        this.setOrientation(VERTICAL);

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.phone_public_panel_with_back_titlebar_layout, this, true);

        titleBar = (BackTitleBar) findViewById(R.id.phone_public_panel_with_back_titlebar_titlebar);
        contentScroll = (ScrollView) findViewById(R.id.phone_public_panel_with_back_titlebar_content);
    }

    public final ImageView getBackIcon() {
        // The back icon returned is the title bar's hide button.
        return titleBar.getHideButton();
    }

    public final BackTitleBar getTitleBar() {
        return titleBar;
    }

    public final ScrollView getContentScroll() {
        return contentScroll;
    }

    public final void setContent(View v) {
        // A ScrollView accepts only one direct child, so the old one is removed first.
        contentScroll.removeAllViews();
        contentScroll.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setOnBackClickListener(OnClickListener onClickListener) {
        titleBar.setOnBackClickListener(onClickListener);
    }

    public void setOnHideClickListener(OnClickListener onClickListener) {
        titleBar.setOnHideClickListener(onClickListener);
    }

    public void setTitleText(int resId) {
        titleBar.setTitleText(resId);
    }

    public void setTitleText(String text) {
        titleBar.setTitleText(text);
    }
}
