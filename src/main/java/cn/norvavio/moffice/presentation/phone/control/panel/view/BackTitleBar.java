/*
 * Horizontal title bar with a back button, a title and a hide button, built by inflating a layout
 * into itself and caching those child views once. Owners style it and wire clicks through its
 * setters rather than reaching into the children; PanelWithBackTitleBar finds one in its own
 * layout and forwards its back, hide and title calls here. Each setter dereferences a cached
 * child, so a lookup that found no view makes that setter throw NullPointerException.
 */
package cn.norvavio.moffice.presentation.phone.control.panel.view;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BackTitleBar extends LinearLayout {
    private ImageView backBtn = null;
    private TextView titleText = null;
    private ImageView hideBtn = null;
    private LinearLayout hideLayout = null;

    public BackTitleBar(Context context) {
        this(context, null);
    }
    
    public BackTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }
    
    public BackTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }
    
    /**
     * Runs from both inflating constructors, and the one-argument constructor delegates to them,
     * so every instance has its children cached before any setter can run. Attaching with true
     * makes this bar the parent of the inflated views, which is why the lookups search this view.
     */
    private void initViews() {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        final LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(2130903439, this, true);
        backBtn = (ImageView) this.findViewById(R.id.ppt_back_btn);
        titleText = (TextView) this.findViewById(R.id.ppt_title_text);
        hideBtn = (ImageView) this.findViewById(R.id.ppt_hide_btn);
        hideLayout = (LinearLayout) this.findViewById(R.id.ppt_hide_layout);
    }

    public final ImageView getBackBtn() {
        return backBtn;
    }

    public final ImageView getHideBtn() {
        return hideBtn;
    }

    public final LinearLayout getHideLayout() {
        return hideLayout;
    }

    public final TextView getTitleText() {
        return titleText;
    }

    /**
     * The int goes straight to setBackgroundColor as a packed color value; setBackBtnBgSrc is the
     * variant that takes a drawable resource id.
     */
    public void setBackBtnBgColor(final int resid) {
        backBtn.setBackgroundColor(resid);
    }
    
    public void setBackBtnBgSrc(final int resid){
    	backBtn.setBackgroundResource(resid);
    }
    
    /**
     * Same split as the back button: a packed color here, a drawable resource id in
     * setHideBtnBgSrc.
     */
    public void setHideBtnBgColor(final int resid) {
        hideBtn.setBackgroundColor(resid);
    }
    
    public void setHideBtnBgSrc(final int resid) {
    	hideBtn.setBackgroundResource(resid);
    }

    public void setOnBackClickListener(final View.OnClickListener listener) {
        backBtn.setOnClickListener(listener);
    }

    /**
     * One listener is set on both the hide button and the hide layout, so a tap on either view
     * reaches the same handler.
     */
    public void setOnHideClickListener(final View.OnClickListener listener) {
        hideBtn.setOnClickListener(listener);
        hideLayout.setOnClickListener(listener);
    }

    /**
     * Takes a packed color value; setTitleTextColor takes a color resource id and resolves it
     * first.
     */
    public void setTitleColor(final int resid) {
        titleText.setTextColor(resid);
    }
    
    public void setTitleText(final int resid) {
        titleText.setText(resid);
    }
    
    public void setTitleText(final String text) {
        titleText.setText(text);
    }
    
    /**
     * Resolves the id through Resources.getColor, which throws Resources.NotFoundException for an
     * id that does not exist.
     */
    public void setTitleTextColor(final int resid) {
    	titleText.setTextColor(this.getResources().getColor(resid));
    }
}
