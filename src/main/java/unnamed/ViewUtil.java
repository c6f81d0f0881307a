package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import cn.norvavio.flytab.FlyingTab;

/**
 * Provides utility methods regarding view properties.
 */
public final class ViewUtil {

    /** Whether a writer's layout mode lays its text out on pages (mode 0). */
    public static boolean isPaged(int layoutMode) {
        return layoutMode == 0;
    }

    /**
     * Sets the alpha transparency of a view and all of its children to an
     * integer value.
     *
     * @param view the view whose alpha value to set
     * @param value the new alpha value to set
     */
    public static void setViewAlpha(View view, int value) {
        // Alpha runs from 0 (transparent) to 255 (opaque). It is applied to the background, to an
        // ImageView's drawable, and recursively to all children of a ViewGroup.
        Drawable background = view.getBackground();
        if (background != null) {
            background.setAlpha(value);
        }
        if (view instanceof ImageView) {
            if (view != null) {
                Drawable drawable = ((ImageView) view).getDrawable();
                if (drawable != null) {
                    drawable.setAlpha(value);

                }
            }
        }

        if (view instanceof ViewGroup) {
            if (view != null) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    setViewAlpha(group.getChildAt(i), value);
                }
            }
        }
    }

    /**
     * Moves a tab to a given location. The layout change is made on the main
     * thread.
     *
     * @param tab
     *            the tab to move
     * @param x
     *            the new x coordinate
     * @param y
     *            the new y coordinate
     */
    public static void moveTab(final FlyingTab tab, final int x, final int y) {
        // Off the main thread the change is posted, so a getPosition right after may still return
        // the old values.
        new UiTask() {

            @Override
            public void runTask(Object... parameters) {

                // The tab must have AbsoluteLayout params; any other type throws a
                // ClassCastException.
                AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) tab.getLayoutParams();
                p.x = x;
                p.y = y;
                tab.setLayoutParams(p);

            }

        }.runOnMainThread();
    }

    /**
     * Gets the position of a tab. The first element of the returned array
     * holds the current x coordinate, while the second element holds the
     * current y coordinate.
     *
     * @param tab
     *            the tab whose position to get
     * @return the position of the tab
     */
    public static int[] getPosition(FlyingTab tab) {
        // Reads the layout params, so a move still waiting on the main thread is not included.
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) tab.getLayoutParams();
        return new int[] { params.x, params.y };
    }

}
