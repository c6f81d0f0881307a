/*
 * Sets the layout bounds to the plot area's full width and height, anchored at the origin.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;

public final class FullBoundsPlacer extends BoundsPlacer {
    @Override
    protected final void fillBounds(ChartPlotArea plotArea, Rect bounds, Paint paint) {
        bounds.set(0, 0, plotArea.fullWidth, plotArea.fullHeight);
    }
}
