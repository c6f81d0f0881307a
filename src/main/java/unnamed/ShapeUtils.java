package unnamed;

import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Region;

public final class ShapeUtils {
    /**
     * Shared scratch buffer. Each call overwrites it.
     */
    public static float[] matrixValues = new float[9];

    /** A copy of a presentation element's content (from start to its end node), kept for undo. */
    public static TextRunList mergeRange(Node start, Node end) {
        return PoolManager.copyRange(start, end);
    }
    public static VectorPath buildArc(BoundsRect rect, Point3 begin, Point3 end) {
        return buildArcWithCenter(rect, begin, end, false);
    }

    public static VectorPath buildArcWithCenter(BoundsRect rect, Point3 begin, Point3 end, boolean closePath) {
        // Integer division puts the center on a whole unit.
        int cx = rect.x + rect.width / 2;
        int cy = rect.y + rect.height / 2;
        // atan2 gives -180 to 180 degrees, truncated to int.
        int startAngle = (int)(Math.atan2((double)(begin.y-cy), (double)(begin.x-cx))*180.0D/3.141592653589793D);
        int sweepAngle = (int)(Math.atan2((double)(end.y-cy), (double)(end.x-cx))*180.0D/3.141592653589793D - startAngle);
        // Forces a non-positive sweep: start 0 and end 90 give 90, then -270. Equal angles give 0.
        if(sweepAngle > 0) sweepAngle -= 360;
        VectorPath path = new VectorPath();
        if(closePath) {
            // Moving to the center first makes the arc replay draw a radius line, and closePath
            // returns to the center, forming a pie.
            path.moveTo(cx, cy);
            path.addArc(rect, startAngle, sweepAngle);
            path.closePath();
        } else {
            path.addArc(rect, startAngle, sweepAngle);
        }
        return path;
    }

    public static RenderCommandNode createFill(SolidColorFill color) {
        return new RenderCommandNode(0, color);
    }

    public static void addPoints(VectorPath path, int[] points, int length) {
        addPolyline(path, points, 0, length);
    }

    public static void addPolyline(VectorPath path, int[] points, int offset, int length) {
        // points holds x, y pairs, and length counts ints, not points. Null, empty or out-of-range
        // input adds nothing.
        if(points != null && points.length != 0 && offset + length <= points.length) {
            path.moveTo((float)points[offset], (float)points[offset+1]);
            for(int i = 2; i < length; i += 2) {
                path.lineTo((float)points[offset+i], (float)points[offset+i+1]);
            }
        }
    }

    public static float[] dashForStyle(int style, float[] defaultDash) {
        switch(style) {
            // Fresh arrays on each call, so callers may change them.
            case 1: return new float[] { 5f, 5f };
            case 2: return new float[] { 1f, 2f };
            case 3: return new float[] { 5f, 2f, 1f, 2f };
            case 4: return new float[] { 5f, 2f, 1f, 2f, 1f, 2f };
            // Custom dash: the given intervals are used as they are
            case 7: return defaultDash;
            // Null means a solid line, since StrokeStyle then makes no dash effect.
            default: return null;
        }
    }
    public static StrokeSpec createStroke(SolidColorFill color) {
        // Flags 0 give a solid line of width 1.
        return new StrokeSpec(0, 1, color);
    }

    public static Matrix matrixFrom(float a, float b, float c, float d, float e, float f) {
        Matrix matrix = new Matrix();
        // Arguments follow the a, b, c, d, e, f affine order (x' = a*x + c*y + e, y' = b*x + d*y +
        // f), stored row by row as Android expects.
        matrixValues[0] = a;
        matrixValues[1] = c;
        matrixValues[2] = e;
        matrixValues[3] = b;
        matrixValues[4] = d;
        matrixValues[5] = f;
        matrixValues[6] = 0f;
        matrixValues[7] = 0f;
        matrixValues[8] = 1f;
        matrix.setValues(matrixValues);
        return matrix;
    }

    public static RenderCommandNode createFillFromIndex(int index) {
        return new RenderCommandNode(0, SolidColorFill.of(index));
    }

    public static Region.Op regionOpFromIndex(int index) {
        // Index 2 and any unlisted index give UNION.
        Region.Op operator = Region.Op.UNION;
        switch(index) {
            case 1:
                operator = Region.Op.INTERSECT;
                break;
            case 2:
                operator = Region.Op.UNION;
                break;
            case 3:
                operator = Region.Op.XOR;
                break;
            case 4:
                operator = Region.Op.DIFFERENCE;
                break;
            case 5:
                operator = Region.Op.REPLACE;
                break;
        }
        return operator;
    }

    public static FontCommand createReader(String text) {
        return new FontCommand(new LogFont(text, 0));
    }

    /**
     * Returns the raw entry. With rotation or skew it is not the pure scale factor.
     */
    public static float scaleY(Matrix matrix) {
        matrix.getValues(matrixValues);
        return matrixValues[4];
    }

    public static float scaleX(Matrix matrix) {
        matrix.getValues(matrixValues);
        return matrixValues[0];
    }

    // Strokes of the presentation's output device: dash patterns and underline paths, in pixels.

    /** A straight path from the first point to the second. */
    public static Path buildLinePath(int x1, int y1, int x2, int y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    /**
     * The dash pattern of a line style, in multiples of the line width as DrawingML's preset dashes
     * give them; null for solid lines and for none.
     */
    public static PathEffect buildDashEffect(LineDashStyle style, float width) {
        float[] pattern;
        switch (style) {
        case LineStyle_Dash: pattern = new float[] { 4, 3 }; break;
        case LineStyle_DashDot: pattern = new float[] { 4, 3, 1, 3 }; break;
        case LineStyle_Dot: pattern = new float[] { 1, 3 }; break;
        case LineStyle_LgDash: pattern = new float[] { 8, 3 }; break;
        case LineStyle_LgDashDot: pattern = new float[] { 8, 3, 1, 3 }; break;
        case LineStyle_LgDashDotDot: pattern = new float[] { 8, 3, 1, 3, 1, 3 }; break;
        case LineStyle_SysDash: pattern = new float[] { 3, 1 }; break;
        case LineStyle_SysDashDot: pattern = new float[] { 3, 1, 1, 1 }; break;
        case LineStyle_SysDashDotDot: pattern = new float[] { 3, 1, 1, 1, 1, 1 }; break;
        case LineStyle_SysDot: pattern = new float[] { 1, 1 }; break;
        default: return null;
        }
        return dashEffect(pattern, width);
    }

    /** Sets the paint to stroke the outline: its width (already in pixels), colour and dashes. */
    public static void applyOutline(android.graphics.Paint paint, Outline outline) {
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeWidth(outline.getWidth());
        paint.setColor(outline.getColor() == null ? 0 : outline.getColor().getArgb());
        paint.setPathEffect(outline.getDashStyle() == null ? null : buildDashEffect(outline.getDashStyle(), outline.getWidth()));
    }

    /** The outline's width as a solid stroke; the caller turns the width into pixels. */
    public static StrokeStyle toStrokeStyle(Outline outline) {
        return new StrokeStyle(outline.getWidth(), 0, 0, 4.0f, null, 0f);
    }

    private static PathEffect dashEffect(float[] pattern, float width) {
        float unit = width < 1f ? 1f : width;
        float[] intervals = new float[pattern.length];
        for (int i = 0; i < pattern.length; i++)
            intervals[i] = pattern[i] * unit;
        return new DashPathEffect(intervals, 0f);
    }

    /** Heavy underlines are twice the width of the others. */
    public static float computeUnderlineWidth(UnderlineStyle type, float width) {
        switch (type) {
        case heavy: case dashHeavy: case dashLongHeavy: case dotDashHeavy: case dotDotDashHeavy:
        case dottedHeavy: case wavyHeavy:
            return width * 2f;
        default:
            return width;
        }
    }

    /** The dashes of an underline style; null for continuous and wavy ones. */
    public static PathEffect buildUnderlineEffect(UnderlineStyle type, float width) {
        switch (type) {
        case dash: case dashHeavy: return dashEffect(new float[] { 4, 3 }, width);
        case dashLong: case dashLongHeavy: return dashEffect(new float[] { 8, 3 }, width);
        case dotDash: case dotDashHeavy: return dashEffect(new float[] { 1, 3, 4, 3 }, width);
        case dotDotDash: case dotDotDashHeavy: return dashEffect(new float[] { 1, 3, 1, 3, 4, 3 }, width);
        case dotted: case dottedHeavy: return dashEffect(new float[] { 1, 2 }, width);
        default: return null;
        }
    }

    /**
     * The path of an underline from the first point to the second: a wave for the wavy styles
     * (two, one above the other, for wavyDbl), a straight line for the others.
     */
    public static Path buildUnderlinePath(UnderlineStyle type, float width, int x1, int y1, int x2, int y2) {
        if (type != UnderlineStyle.wavy && type != UnderlineStyle.wavyHeavy && type != UnderlineStyle.wavyDbl)
            return buildLinePath(x1, y1, x2, y2);
        Path path = new Path();
        float amplitude = width * 1.5f + 1f;
        addWave(path, x1, y1, x2, y2, amplitude);
        if (type == UnderlineStyle.wavyDbl)
            addWave(path, x1, y1 + (int) (amplitude * 2f + width), x2, y2 + (int) (amplitude * 2f + width), amplitude);
        return path;
    }

    private static void addWave(Path path, float x1, float y1, float x2, float y2, float amplitude) {
        double length = Math.hypot(x2 - x1, y2 - y1);
        if (length == 0)
            return;
        float ux = (float) ((x2 - x1) / length);
        float uy = (float) ((y2 - y1) / length);
        float step = amplitude * 2f;
        path.moveTo(x1, y1);
        int sign = 1;
        for (float done = 0; done < length; done += step, sign = -sign) {
            float end = (float) Math.min(done + step, length);
            float mid = (done + end) / 2f;
            path.quadTo(x1 + ux * mid - uy * amplitude * sign, y1 + uy * mid + ux * amplitude * sign,
                    x1 + ux * end, y1 + uy * end);
        }
    }

    /**
     * The direction, in radians, at right angles to the line from the first point to the second:
     * where a second line of a double underline lies beside the first. A horizontal line gives
     * pi / 2.
     */
    public static double distance(int x1, int y1, int x2, int y2) {
        return Math.atan2(y2 - y1, x2 - x1) + Math.PI / 2;
    }
}
