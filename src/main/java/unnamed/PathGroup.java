/*
 * Holds an ordered list of PathSegment2 commands together with an optional stroke and fill, a
 * closed flag and an effect code. The effect code starts at 4, which PathUtils.applyEffect treats
 * as no effect. Segments are edited in place, and translateAndScale rewrites their coordinates
 * directly.
 */
package unnamed;

import java.util.ArrayList;

public final class PathGroup {
    public int effectType;
    public boolean closed;
    public ArrayList<PathSegment2> segments;
    public LineStyle2 stroke;
    public ColoredElement fill;

    public PathGroup() {
        this.effectType = 4;
        this.closed = false;
        this.segments = new ArrayList<PathSegment2>();
        this.stroke = null;
        this.fill = null;
    }

    public final void addSegment(final PathSegment2 pathSegment2) {
        this.segments.add(pathSegment2);
    }

    /**
     * Maps every x (even index) to (x + n) * n3 and every y (odd index) to (y + n2) * n4, in
     * place; x = 10 with n = 5 and n3 = 2 becomes 30. Segments with null values are skipped, and
     * for type 2 (quadTo) the last pair is left as it is.
     */
    public final void translateAndScale(final float n, final float n2, final float n3, final float n4) {
        for (int size = this.segments.size(), i = 0; i < size; ++i) {
            final PathSegment2 segment = this.getSegment(i);
            if (segment.values != null) {
                int length = segment.values.length;
                if (segment.type == 2) {
                    length -= 2;
                }
                for (int j = 0; j < length; ++j) {
                    final int n5 = j % 2;
                    final PathSegment2 pathSegment2 = segment;
                    if (n5 == 0) {
                        pathSegment2.values[j] = (pathSegment2.values[j] + n) * n3;
                    }
                    else {
                        pathSegment2.values[j] = (segment.values[j] + n2) * n4;
                    }
                }
            }
        }
    }

    public final PathSegment2 getSegment(final int n) {
        return this.segments.get(n);
    }

    public final void removeSegment(final int n) {
        this.segments.remove(n);
    }
}
