/*
 * Keeps color stops in a Vector in insertion order; getStop returns null for any index outside the
 * list instead of throwing.
 */
package unnamed;

import java.util.Vector;

/**
 * List of color stops.
 */
public final class ColorStopList {

    public Vector<ColorStop> stops = new Vector<ColorStop>();

    public final void addStop(ColorStop stop) {
        this.stops.add(stop);
    }

    public final ColorStop getStop(int i) {
        return (i < 0 || i >= this.stops.size()) ? null : this.stops.elementAt(i);
    }
}
