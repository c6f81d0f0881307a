/*
 * Vertical panel made of a BackTitleBar above a ScrollView that shows one content view at a time.
 * Back, hide and title calls are forwarded to the title bar, and setContentView replaces whatever
 * the scroll view held.
 */
package cn.norvavio.moffice.presentation.phone.control.panel.view;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PanelWithBackTitleBar extends LinearLayout {
    private BackTitleBar backTitleBar = null;
    private ScrollView scrollView = null;
    
    public PanelWithBackTitleBar(Context context) {
        this(context, null);
    }

    public PanelWithBackTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The title bar and scroll view are looked up in the inflated layout right away, so every
        // forwarding method below depends on both ids being present there.
        inflater.inflate(2130903426, this, true);
        backTitleBar = (BackTitleBar)this.findViewById(R.id.ppt_back_title_bar);
        scrollView = (ScrollView)this.findViewById(R.id.ppt_content_scroller);
    }

    public final ImageView getHideBtn() {
        return backTitleBar.getHideBtn();
    }
    
    public final ScrollView getScrollView() {
        return scrollView;
    }

    public final ImageView getBackBtn() {
        return backTitleBar.getBackBtn();
    }
    
    public final BackTitleBar getBackTitleBar() {
        return backTitleBar;
    }
    
    public final void setContentView(View contentView) {
        // A ScrollView accepts only one direct child and throws on a second, so the old content is
        // cleared before the new view is added.
        scrollView.removeAllViews();
        scrollView.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setOnBackClickListener(final View.OnClickListener listener) {
        backTitleBar.setOnBackClickListener(listener);
    }

    /**
     * The title bar sets this listener on both its hide button and its hide layout.
     */
    public void setOnHideClickListener(final View.OnClickListener listener) {
    	backTitleBar.setOnHideClickListener(listener);
    }
    
    public void setTitleText(final int resid) {
        backTitleBar.setTitleText(resid);
    }
    
    public void setTitleText(final String text) {
        backTitleBar.setTitleText(text);
    }

}
