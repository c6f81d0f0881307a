package unnamed;

/**
 * StrokeSpec represents a DrawOp that sets stroke and fill properties when drawn.
 * It encapsulates stroke style, width, dash intervals, and fill color.
 */
public final class StrokeSpec implements DrawOp {
    /** Stroke style flags. */
    public int style;
    /** Stroke width in device units. */
    public int width;
    /** Dash intervals for dashed strokes. */
    public float[] dashIntervals;
    /** Fill color for the stroke. */
    public SolidColorFill fillStyle;

    public StrokeSpec() {
    }

    public StrokeSpec(int flags, int strokeWidth, SolidColorFill color) {
        this.style = flags;
        this.width = strokeWidth;
        this.fillStyle = color;
    }

    @Override
    public final void draw(RenderContext3 context) {
        // Style 5 clears the fill. This writes the field, so the object stays transparent after
        // the call.
        if ((this.style & 0xFF) == 0x05) {
            this.fillStyle = SolidColorFill.TRANSPARENT;
        }
        // Cap and join bits are passed unshifted, matching StrokeStyle flag values such as 0x100
        // and 0x1000.
        int lineCap = this.style & 0xF00;
        int lineJoin = this.style & 0xF000;
        // Only style 7 uses dashIntervals.
        float[] dasharray = ShapeUtils.dashForStyle(this.style & 0xFF, this.dashIntervals);
        int miter = context.getState().miterLimit;
        StrokeStyle strokeStyle = new StrokeStyle(this.width, lineCap, lineJoin, miter, dasharray, 0.0f);
        context.getState().setFillPaint(this.fillStyle);
        context.getState().setFillStyle(strokeStyle);
    }
}
