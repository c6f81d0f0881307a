/*
 * Represents one path command as a type code plus a flat coordinate array. Type 0 (moveTo) and
 * type 1 (lineTo) hold one x, y pair, while type 2 (quadTo) and type 3 (cubicTo) each hold four
 * values, that is, two pairs. A bare instance has type -1 and null values, and
 * PathGroup.translateAndScale skips it.
 */
package unnamed;

public final class PathSegment2 {
    public float[] values;
    public int type;

    public PathSegment2() {
        this.type = -1;
    }

    public static PathSegment2 quadTo(final float n, final float n2, final float n3, final float n4) {
        final PathSegment2 pathSegment2 = new PathSegment2();
        pathSegment2.type = 2;
        pathSegment2.values = new float[] { n, n2, n3, n4 };
        return pathSegment2;
    }

    public static PathSegment2 cubicTo(final float n, final float n2, final float n3, final float n4) {
        final PathSegment2 pathSegment2 = new PathSegment2();
        pathSegment2.type = 3;
        pathSegment2.values = new float[] { n, n2, n3, n4 };
        return pathSegment2;
    }

    public static PathSegment2 moveTo(final float n, final float n2) {
        final PathSegment2 pathSegment2 = new PathSegment2();
        pathSegment2.type = 0;
        pathSegment2.values = new float[] { n, n2 };
        return pathSegment2;
    }

    public static PathSegment2 lineTo(final float n, final float n2) {
        final PathSegment2 pathSegment2 = new PathSegment2();
        pathSegment2.type = 1;
        pathSegment2.values = new float[] { n, n2 };
        return pathSegment2;
    }
}
