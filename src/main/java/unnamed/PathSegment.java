/*
 * One path command: opType picks the operation, points holds its coordinates and bounds holds an
 * optional rectangle. toString gives the operation name followed by each coordinate.
 */
package unnamed;

public final class PathSegment {
    public int opType;
    public float[] points;
    public BoundsRect bounds;

    public PathSegment() {
        // -1 marks a segment with no operation; toString then prints only its points.
        this.opType = -1;
        this.points = null;
        this.bounds = null;
    }

    @Override
    public final String toString() {
        String s = "";
        // Codes 0 to 6 map to names; any other code adds no name.
        switch (this.opType) {
            case 0: {
                s += "moveTo";
                break;
            }
            case 1: {
                s += "lineTo";
                break;
            }
            case 4: {
                s += "cubicTo";
                break;
            }
            case 2: {
                s += "arcTo";
                break;
            }
            case 5: {
                s += "close";
                break;
            }
            case 6: {
                s += "addRect";
                break;
            }
            case 3: {
                s += "ovalTo";
                break;
            }
        }
        if (this.points != null) {
            for (int i = 0; i < this.points.length; ++i) {
                s = s + " " + this.points[i];
            }
        }
        return s;
    }
}
