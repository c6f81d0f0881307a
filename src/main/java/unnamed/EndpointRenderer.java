/*
 * Draws markers at line ends. drawMarker moves and rotates the canvas to an Anchor's position and
 * angle, then builds the marker shape with PathUtils.buildMarkerPath, sized from the stroke width
 * but never below minWidth. It fills that shape with the stroke's color made opaque and restores
 * the canvas afterwards. The canvas and stroke fields must be set before drawMarker runs, and the
 * Path the caller passes in is overwritten as scratch.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

public final class EndpointRenderer
{
    Canvas canvas;
    private Paint markerPaint;
    LineStyle2 stroke;
    Anchor startAnchor;
    Anchor endAnchor;
    Paint strokePaint;
    float minWidth;
    PointF tempPoint;
    Path path;

    public EndpointRenderer() {
        this.markerPaint = new Paint();
        this.minWidth = 1.0f;
        this.tempPoint = new PointF();
        this.path = new Path();
        (this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStyle(Paint.Style.STROKE);
    }

    /**
     * Gives the direction in degrees from (n, n2) to (n3, n4), in the range -180..180; from (0,0)
     * to (0,1) it is 90.
     */
    static double angleBetween(final float n, final float n2, final float n3, final float n4) {
        return Math.atan2(n4 - n2, n3 - n) / 3.141592653589793 * 180.0;
    }

    void drawMarker(final ArrowStyle arrowStyle, final Anchor anchor, final Path path) {
        if (anchor == null || arrowStyle == null || arrowStyle.getHead() == 0) {
            return;
        }
        this.canvas.save();
        this.canvas.translate(anchor.x, anchor.y);
        this.canvas.rotate(anchor.angle);
        // A width below minWidth (1 by default) is raised to it, so 0.5 becomes 1.
        final float width = this.clampWidth(this.stroke.getWidth());
        PathUtils.buildMarkerPath(arrowStyle, width, path);
        this.markerPaint.setStrokeWidth(arrowStyle.scaleWidth(width));
        this.markerPaint.setColor(ColorUtils.opaque(this.stroke.getColor()));
        this.canvas.drawPath(path, this.markerPaint);
        this.canvas.restore();
    }

    float clampWidth(final float n) {
        return Math.max(this.minWidth, n);
    }

    final class Anchor
    {
        float x;
        float y;
        float angle;

        public Anchor(final float x, final float y, final float angle) {
            this.x = x;
            this.y = y;
            this.angle = angle;
        }
    }
}
