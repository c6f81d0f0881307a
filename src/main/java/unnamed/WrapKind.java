package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * How text wraps around a text frame. Their numbers are given once through initialize and
 * setIndex; fromIndex finds a member by the number of the WrapType value it stands for.
 */
public enum WrapKind {
    AUTO,
    NOTBESIDE,
    AROUND,
    TIGHT,
    THROUGH,
    NONE;

    private static Map<Integer, WrapKind> byIndex;
    private int index;

    public static boolean isInitialized() {
        return byIndex != null;
    }

    /** Starts an empty table; the numbers follow through setIndex. */
    public static void initialize() {
        byIndex = new HashMap<Integer, WrapKind>();
    }

    public final void setIndex(final int index) {
        this.index = index;
        byIndex.put(index, this);
    }

    public final int getIndex() {
        return this.index;
    }

    /** Null for a number no member was given. */
    public static WrapKind fromIndex(final int index) {
        return byIndex == null ? null : byIndex.get(index);
    }
}
