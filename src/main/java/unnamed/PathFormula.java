package unnamed;

import android.graphics.RectF;

/**
 * A shape outline given by formulas: its values (base values first, then computed entries)
 * are evaluated against its bounds, and the outline is built from them as path groups.
 */
public abstract class PathFormula {
    /** The base values followed by the computed entries. */
    protected int[] values;

    /** Further values the source gives beside the formulas, copied from it. */
    protected int[] extra;

    /** The frame the formulas are evaluated in; setSize moves its far edges. */
    protected RectF bounds = new RectF();

    public abstract PathGroup[] buildSegments();

    public abstract int[][] getMatrices();

    public abstract float evaluate(int cookedValue);

    public abstract void setSize(float width, float height);
}
