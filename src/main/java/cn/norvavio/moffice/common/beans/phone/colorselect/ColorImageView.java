/*
 * An ImageView whose background color and image tint follow its drawable state, read from two
 * ColorStateLists. The lists come from unprefixed background_color and selector_color attributes,
 * with default resources as fallbacks. refreshDrawableState applies them after each state change,
 * and the release of the pressed state is deferred with post.
 */
package cn.norvavio.moffice.common.beans.phone.colorselect;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.norvavio.moffice_eng.R;

public class ColorImageView extends ImageView {
    private ColorStateList backgroundColors;
    private ColorStateList selectorColors;

    public ColorImageView(Context context) {
        this(context, null);
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without attributes, as when the view is built in code, both lists stay null until a
        // setter is called, and refreshDrawableState then does only the default work.
        if (attrs != null) {
            // A null namespace reads the attribute without a prefix; the third argument is
            // returned when the attribute is absent.
            int bgcRes = attrs.getAttributeResourceValue(null, "background_color", R.drawable.phone_public_colorimage_bg);
            int selectRes = attrs.getAttributeResourceValue(null, "selector_color", R.drawable.phone_public_colorimage_in_selector);
            setBackgroundColorStateList(bgcRes);
            setSelectorColorStateList(selectRes);
        }
    }

    @Override
    public void refreshDrawableState() {
        // Super marks the drawable state dirty first, so the colors follow the current state; 0
        // is used for states the lists do not match.
        super.refreshDrawableState();
        if (this.backgroundColors != null) {
            setBackgroundColor(this.backgroundColors.getColorForState(getDrawableState(), 0));
        }
        if (this.selectorColors != null) {
            int color = this.selectorColors.getColorForState(getDrawableState(), 0);
            // The single-argument setColorFilter uses SRC_ATOP mode.
            setColorFilter(color);
        }
    }

    public void setBackgroundColorStateList(int resId) {
        setBackgroundColorStateList(getResources().getColorStateList(resId));
    }

    public void setBackgroundColorStateList(ColorStateList colorList) {
        this.backgroundColors = colorList;
    }

    @Override
    public void setPressed(boolean isPressed) {
        if (!isPressed) {
            // Unpressing is queued to run after the current event, so the pressed colors stay
            // until the next pass of the message loop.
            post(new Runnable() {
                @Override
                public void run() {
                    ColorImageView.super.setPressed(false);
                }
            });
        } else {
            super.setPressed(isPressed);
        }
    }

    public void setSelectorColorStateList(int resId) {
        setSelectorColorStateList(getResources().getColorStateList(resId));
    }

    public void setSelectorColorStateList(ColorStateList colorList) {
        this.selectorColors = colorList;
    }
}
