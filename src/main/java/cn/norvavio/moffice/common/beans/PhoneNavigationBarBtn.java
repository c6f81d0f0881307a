/*
 * A navigation bar button made of a text label and a bottom line, both inflated into this view
 * group. setSelected shows the line when selected and hides it otherwise. When gray is false, it
 * also colours the text and the line with a per-app theme colour or a default text colour, each
 * looked up on first use and cached in fields. setGrayAndAppId chooses the mode and the app, and
 * onMeasure lets the label fill an exact width or wrap its text.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.phone.SelectorAlphaViewGroup;

import unnamed.AppEnvironment;
import unnamed.ServerConfig;
import unnamed.StringResourceResolver;

/**
 * 手机导航条按钮
 */
public class PhoneNavigationBarBtn extends SelectorAlphaViewGroup {
    private TextView mTextView; 
    private ImageView bottomLine;
    /**
     * When true, setSelected only toggles the bottom line and leaves the text colour as set by
     * setGrayTextColor.
     */
    private boolean gray = true;
    private ServerConfig.AppId appId = ServerConfig.AppId.appID_writer;
    private StringResourceResolver resHelper = AppEnvironment.getLoaderW();
    /**
     * -1 in this field and in defaultTextColor marks a colour that has not been looked up yet.
     */
    private int themeColor = -1;
    private int defaultTextColor = -1;
    private ColorDrawable themeDrawable;
    private ColorDrawable whiteDrawable;
    
    public PhoneNavigationBarBtn(Context context) {
        this(context, null);
    }

    public PhoneNavigationBarBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneNavigationBarBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // resHelper is already set here because field initializers run after super() and before
        // this line; the inflated layout must contain both views found below.
        LayoutInflater.from(getContext()).inflate(resHelper.getStringId("phone_public_navigation_bar_btn"), this);
        
        mTextView = (TextView)findViewById(resHelper.getDrawableId("navagation_bar_btn_text"));
        bottomLine = (ImageView)findViewById(resHelper.getDrawableId("navagation_bar_btn_bottom_line"));
    }
    
    /**
     * Returns the cached value only when it is non-negative. Otherwise it picks the colour
     * resource for appId, falls back to the default theme colour for any other app, and caches the
     * result.
     */
    private int getThemeColor() {
        if (themeColor >= 0) {
            return themeColor;
        }
        if (ServerConfig.AppId.appID_writer == appId) {
            themeColor = resHelper.getColor(resHelper.getIdId("phone_writer_theme_color"));
        } else if (ServerConfig.AppId.appID_spreadsheet == appId) {
            themeColor = resHelper.getColor(resHelper.getIdId("phone_ss_theme_color"));
        } else if (ServerConfig.AppId.appID_presentation == appId) {
            themeColor = resHelper.getColor(resHelper.getIdId("phone_ppt_theme_color"));
        } else if (ServerConfig.AppId.appID_pdf == appId) {
            themeColor = resHelper.getColor(resHelper.getIdId("phone_pdf_theme_color"));
        } else {
            themeColor = resHelper.getColor(resHelper.getIdId("phone_default_theme_color"));
        }
        return themeColor;
    }
    
    /**
     * Each drawable is built on first use and reused afterward, so the theme drawable keeps the
     * colour from its first use.
     */
    private Drawable getStateDrawable(boolean selected) {
        Drawable drawable;
        if(selected) {
            if (null == themeDrawable) {
                themeDrawable = new ColorDrawable(getThemeColor());
            }
            drawable = themeDrawable;
        } else {
            if (null == whiteDrawable) {
                whiteDrawable = new ColorDrawable(Color.WHITE);
            }
            drawable = whiteDrawable;
        }
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int mode = MeasureSpec.getMode(widthMeasureSpec);
        ViewGroup.LayoutParams p = mTextView.getLayoutParams();
        // Set before super.onMeasure so the label is measured with it: under an EXACTLY spec the
        // label spans the button, otherwise it wraps its text.
        p.width = (mode == MeasureSpec.EXACTLY) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    
    /**
     * @param gray 灰色或主题色
     */
    public void setGrayAndAppId(boolean gray, ServerConfig.AppId appId) {
        this.gray = gray;
        this.appId = appId;
    }
    
    public void setGrayTextColor(ColorStateList colorStateList) {
        mTextView.setTextColor(colorStateList);
    }
    
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            bottomLine.setVisibility(View.VISIBLE);
            if (!gray) {
                mTextView.setTextColor(getThemeColor());
                bottomLine.setImageDrawable(getStateDrawable(selected));
            }
        } else {
            // INVISIBLE keeps the line's space, so the button's height does not change between
            // states.
            bottomLine.setVisibility(View.INVISIBLE);
            if (!gray) {
                if(defaultTextColor < 0) {
                    defaultTextColor = resHelper.getColor(resHelper.getIdId("phone_public_default_text_color"));
                }
                mTextView.setTextColor(defaultTextColor);
                bottomLine.setImageDrawable(getStateDrawable(selected));
            }
        }
        super.setSelected(selected);
    }

    public void setText(int textId) {
        mTextView.setText(textId);
    }
    
    public void setText(String text) {
        mTextView.setText(text);
    }

}
