package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether a frame holds a drop cap, and where: none, dropped into the text or in the margin.
 * Their numbers are given once through initialize and setIndex; fromIndex finds a member by the
 * number of the DropCapType value it stands for.
 */
public enum DropCapKind {
    NONE,
    DROP,
    MARGIN;

    private static Map<Integer, DropCapKind> byIndex;
    private int index;

    public static boolean isInitialized() {
        return byIndex != null;
    }

    /** Starts an empty table; the numbers follow through setIndex. */
    public static void initialize() {
        byIndex = new HashMap<Integer, DropCapKind>();
    }

    public final void setIndex(final int index) {
        this.index = index;
        byIndex.put(index, this);
    }

    public final int getIndex() {
        return this.index;
    }

    /** Null for a number no member was given. */
    public static DropCapKind fromIndex(final int index) {
        return byIndex == null ? null : byIndex.get(index);
    }
}
