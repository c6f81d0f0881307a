/*
 * Horizontal, vertically centered bar that inflates a back button, title text and hide area into
 * itself. It exposes them through getters and setters so panels can style and wire them up. The
 * back, title and hide views are cached at construction, while the extra and action views are
 * looked up on every call.
 */
package cn.norvavio.moffice.common.beans.phone.apptoolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

public class BackTitleBar extends LinearLayout {
    /**
     * Cached by both attribute constructors; the one-argument constructor goes through the
     * two-argument one.
     */
    private ImageView backButton = null;
    private TextView titleText = null;
    private ImageView hideButton = null;
    private LinearLayout hideLayout = null;

    public BackTitleBar(Context context) {
        this(context, null);
    }

    public BackTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(context).inflate(
                R.layout.phone_public_second_panel_back_titlebar, this, true);

        backButton = (ImageView) findViewById(R.id.phone_public_back_titlebar_back);
        titleText = (TextView) findViewById(R.id.phone_public_back_titlebar_titletext);
        hideButton = (ImageView) findViewById(R.id.phone_public_back_titlebar_hide);
        hideLayout = (LinearLayout) findViewById(R.id.phone_public_back_titlebar_hide_root);
    }

    /**
     * Repeats the two-argument constructor's setup without chaining to it, so a change to one
     * needs the same change in the other.
     */
    public BackTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(context).inflate(
                R.layout.phone_public_second_panel_back_titlebar, this, true);

        backButton = (ImageView) findViewById(R.id.phone_public_back_titlebar_back);
        titleText = (TextView) findViewById(R.id.phone_public_back_titlebar_titletext);
        hideButton = (ImageView) findViewById(R.id.phone_public_back_titlebar_hide);
        hideLayout = (LinearLayout) findViewById(R.id.phone_public_back_titlebar_hide_root);
    }

    public final ImageView getBackButton() {
        return backButton;
    }

    public final ImageView getHideButton() {
        return hideButton;
    }

    /** The icon of the extra button, hidden until a panel shows it. */
    public final ImageView getExtraIconView() {
        // Looked up on each call, so it returns null if the inflated layout has no view with this
        // id.
        return (ImageView) findViewById(R.id.phone_public_back_titlebar_extra_icon);
    }

    public final View getExtraButton() {
        return findViewById(R.id.phone_public_back_titlebar_extra);
    }

    public final ImageView getActionIconView() {
        return (ImageView) findViewById(R.id.phone_public_back_titlebar_action_icon);
    }

    public final LinearLayout getHideLayout() {
        return hideLayout;
    }

    /**
     * Sets a plain background color; setBackBtnBgSrc sets a drawable resource instead, and the
     * hide button setters below follow the same split.
     */
    public void setBackBtnBgColor(int backColor) {
        backButton.setBackgroundColor(backColor);
    }

    public void setBackBtnBgSrc(int backImgId) {
        backButton.setBackgroundResource(backImgId);
    }

    public void setHideBtnBgColor(int hideColor) {
        hideButton.setBackgroundColor(hideColor);
    }

    public void setHideBtnBgSrc(int hideImgId) {
        hideButton.setBackgroundResource(hideImgId);
    }

    public void setOnBackClickListener(View.OnClickListener onClickListener) {
        backButton.setOnClickListener(onClickListener);
    }

    public void setOnHideClickListener(View.OnClickListener onClickListener) {
        // The listener goes on hideLayout, the whole hide area, rather than on hideButton itself.
        hideLayout.setOnClickListener(onClickListener);
    }

    public void setTitleColor(int color) {
        // Takes a color value; setTitleTextColor below takes a color resource id and resolves it
        // first.
        titleText.setTextColor(color);
    }

    public void setTitleText(int titleId) {
        titleText.setText(titleId);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setTitleTextColor(int color) {
        // Resources.getColor throws Resources.NotFoundException if the id is not a color resource.
        int realColor = getResources().getColor(color);
        titleText.setTextColor(realColor);
    }
}
