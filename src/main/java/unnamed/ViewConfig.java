/*
 * Mutable settings for a floating panel: content and anchor views, offsets, size, touch and focus
 * flags, and callbacks for show, dismiss, hide and click.
 */
package unnamed;

import android.view.View;

public final class ViewConfig {
    public View contentView;
    public View anchorView;
    public float offsetX;
    public float offsetY;
    public boolean clippable;
    public boolean focusable;
    public int width;
    public int height;
    public boolean outsideTouchable;
    public boolean animated;
    public boolean enabled;
    public boolean showing;
    public boolean cancelable;
    /** Set, the panel stays open on an outside touch and on back, whatever auto-dismiss says. */
    public boolean keepOpen;
    public Runnable showAction;
    public Runnable dismissAction;
    public Runnable hideAction;
    public Runnable clickAction;

    /**
     * Flags not set here, such as showing and keepOpen, start false, and every action starts null.
     */
    public ViewConfig() {
        clippable = true;
        focusable = true;
        // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT.
        width = -2;
        height = -2;
        outsideTouchable = true;
        animated = true;
        enabled = true;
        cancelable = true;
    }
}
