package unnamed;

import android.graphics.Matrix;
import android.graphics.Region;

public final class ShapeUtils {
    /**
     * Shared scratch buffer. Each call overwrites it.
     */
    public static float[] matrixValues = new float[9];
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

    public static RenderCommandNode createFill(Color3 color) {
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
    public static StrokeSpec createStroke(Color3 color) {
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
        return new RenderCommandNode(0, Color3.of(index));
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
}
