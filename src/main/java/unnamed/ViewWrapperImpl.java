/*
 * Adapts an Android View to ViewWrapper, keeping tags in its own map rather than on the view.
 * Enabling applies to the view and its visible direct children and dims disabled image views.
 * Pressing maps to the selected state of the same views and adjusts the alpha of child
 * backgrounds.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.moffice.common.beans.phone.AlphaImageView;
import cn.norvavio.moffice.common.beans.phone.SelectorAlphaViewGroup;

import java.util.HashMap;
import java.util.Map;

public final class ViewWrapperImpl implements ViewWrapper {
    /**
     * Starts empty; getTag reads from this map, never from the view's own tags.
     */
    public Map<Integer, Object> tags;
    public View view;
    /** The open file that the item stands for on the file tabs, where it stands for one. */
    public Object tabData;

    public ViewWrapperImpl(View view) {
        super();
        this.tags = new HashMap<>();
        this.view = view;
    }

    /**
     * Disabling also clears the view's selected state. Only direct children that aren't GONE are
     * updated, not deeper descendants, so nested groups keep their own state.
     */
    public final static void setEnabledRecursive(boolean enabled, View view) {
        int i = 0;
        if(!enabled) {
            view.setSelected(false);
        }

        ViewWrapperImpl.applyEnabledState(view, enabled);
        if(view instanceof ViewGroup || view instanceof SelectorAlphaViewGroup) {
            int childCount = ((ViewGroup)view).getChildCount();
            while(i < childCount) {
                View child = ((ViewGroup)view).getChildAt(i);
                if(View.GONE != child.getVisibility()) {
                    ViewWrapperImpl.applyEnabledState(child, enabled);
                }

                ++i;
            }
        }
    }

    /**
     * ImageView.setAlpha(int) takes 0 to 255, so disabled images draw at 71 of 255, while
     * AlphaImageView instances keep their alpha untouched.
     */
    private static void applyEnabledState(View v, boolean enabled) {
        v.setEnabled(enabled);
        if(v instanceof ImageView && !(v instanceof AlphaImageView)) {
            ((ImageView)v).setAlpha(enabled ? 255 : 71);
        }
    }

    public final Object getView() {
        return this.view;
    }

    public final int getId() {
        return this.view.getId();
    }

    public final Object getTag(int key) {
        return this.tags.get(key);
    }

    public final boolean isEnabled() {
        return this.view.isEnabled();
    }

    public final void setEnabled(boolean enabled) {
        ViewWrapperImpl.setEnabledRecursive(enabled, this.view);
    }

    /**
     * Sets the selected state on the view and its non-GONE direct children. A child's background
     * alpha becomes 71 only when the child is a disabled ImageView being pressed, and 255 in every
     * other case, so releasing restores full opacity.
     */
    public final void setPressed(boolean pressed) {
        this.view.setSelected(pressed);
        if(this.view instanceof ViewGroup) {
            int childCount = ((ViewGroup)this.view).getChildCount();
            int i = 0;
            while(i < childCount) {
                View child = ((ViewGroup)this.view).getChildAt(i);
                if(View.GONE != child.getVisibility()) {
                    child.setSelected(pressed);
                    Drawable background = child.getBackground();
                    if(background != null) {
                        if(child instanceof ImageView && pressed && !child.isEnabled()) {
                            child.getBackground().setAlpha(71);
                        }
                        else {
                            child.getBackground().setAlpha(255);
                        }
                    }
                }

                ++i;
            }
        }

    }

    public final void setVisibility(int visibility) {
        this.view.setVisibility(visibility);
    }
}
