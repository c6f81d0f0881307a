package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Class for view utility.
 */
public final class ViewUtils {
    /**
     * Get offset of the view to the root.
     *
     * @param childView The child view for getting offset.
     * @param parent    Root view of the view hierachy.
     * @return offset distance of the pair.
     */
    public static int getTopOffset(View childView, ViewGroup parent) {
        parent.layout(parent.getLeft(), parent.getTop(), parent.getRight(), parent.getBottom());
        int offset = 0;
        // Sums the tops of childView and each ancestor below parent; parent's own top is left out,
        // and the same view gives 0.
        while (parent != childView && childView != null) {
            offset += childView.getTop();
            childView = (View) childView.getParent();
        }
        return offset;
    }
}
