/*
 * Point of a path with a type code, coordinates and control coordinates; clone throws Error unless
 * a subclass overrides it.
 */
package unnamed;

public class PathPoint {
    public int type = 3;
    public float x = 0.0f;
    public float controlX = 0;
    public float y = 0.0f;
    public float controlY = 0.0f;
    
    public PathPoint(int pointType) {
        type = pointType;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new Error("Need override");
    }
}
