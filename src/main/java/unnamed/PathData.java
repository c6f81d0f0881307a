/*
 * An ordered list of path segments with a closed flag. appendPath adds another path's segments to
 * the end, and toString prints one segment per line.
 */
package unnamed;

import java.util.ArrayList;

public final class PathData {
    public ArrayList<PathSegment> segments;
    boolean closed;

    public PathData() {
        this.closed = false;
        this.segments = new ArrayList<PathSegment>();
    }

    public final void addSegment(PathSegment pathSegment) {
        this.segments.add(pathSegment);
    }

    /**
     * Segments are shared, not cloned, so a later change to one shows in both paths. Appending a
     * non-empty path to itself throws ConcurrentModificationException.
     */
    public final void appendPath(final PathData pathData) {
        for (PathSegment pathSegment : pathData.segments) {
            this.addSegment(pathSegment);
        }
    }

    @Override
    public final String toString() {
        String s = "";
        for (int size = this.segments.size(), i = 0; i < size; ++i) {
            s = s + this.segments.get(i).toString() + "\n";
        }
        return s;
    }
}
