package unnamed;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * Represents the style of a stroke for drawing operations.
 * Encapsulates stroke width, style flags, miter limit, dash pattern, and dash phase.
 */
public final class StrokeStyle {

    /** Flag for specific stroke style 0x1000. */
    public static int FLAG_4096 = 0x1000;
    /** Flag value 0. */
    public static int FLAG_NONE = 0;
    /** Flag for specific stroke style 0x100. */
    public static int FLAG_256 = 0x100;
    /** Flag for specific stroke style 0. */
    public static int FLAG_0 = 0;
    /** Flag for specific stroke style 0x200. */
    public static int FLAG_512 = 0x200;
    /** Flag for specific stroke style 0x2000. */
    public static int FLAG_8192 = 0x2000;

    /** Stroke width in device units. */
    float width = 1.0f;
    /** Style flag for high bits (line cap). */
    int styleHigh;
    /** Style flag for top bits (line join). */
    int styleTop;
    /** Miter limit for joins. */
    float miter;
    /** Dash pattern intervals. */
    public float[] dashIntervals;
    /** Dash phase. */
    public float dashPhase;
    /** DashPathEffect for drawing. */
    DashPathEffect dashEffect;

    public StrokeStyle() {
    }

    /**
     * Creates a StrokeStyle with the given parameters.
     * @param width Stroke width.
     * @param styleHigh Style flag for high bits.
     * @param styleTop Style flag for top bits.
     * @param miter Miter limit.
     * @param dashIntervals Dash pattern intervals.
     * @param dashPhase Dash phase.
     */
    public StrokeStyle(float width, int styleHigh, int styleTop, float miter,
                       float[] dashIntervals, float dashPhase) {
        this.width = width;
        this.styleHigh = styleHigh;
        this.styleTop = styleTop;
        this.miter = miter;
        this.dashIntervals = dashIntervals;
        this.dashPhase = dashPhase;
        // DashPathEffect needs an even number of at least two intervals. The effect is built once
        // here, so later changes to dashIntervals or dashPhase do not reach it. Null intervals
        // make no effect.
        if (dashIntervals != null) {
            this.dashEffect = new DashPathEffect(dashIntervals, dashPhase);
        }
    }

    public final float getWidth() {
        return width;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    /**
     * Applies this stroke style to a Paint object, adjusting stroke width by bias and scale.
     * @param paint Paint object to apply style to.
     * @param bias Minimum stroke width.
     * @param scale Scale factor for stroke width.
     */
    public final void applyTo(Paint paint, float bias, float scale) {
        // bias is a floor: width 0.5 at scale 2 with bias 1.5 gives 1.5. Cap and join flags are
        // not set on the paint here.
        paint.setStrokeWidth(Math.max(bias, this.width * scale));
        paint.setStrokeMiter(this.miter);
        // A null effect clears any dash already on the paint, giving a solid line.
        paint.setPathEffect(this.dashEffect);
    }
}
