package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * What follows a list level's number: a tab, a space or nothing.
 * Their numbers are given once through initialize and setIndex; fromIndex finds a member by
 * the number of the StringEnum value it stands for.
 */
public enum SuffixKind {
    TAB,
    SPACE,
    NOTHING;

    private static Map<Integer, SuffixKind> byIndex;
    private int index;

    public static boolean isInitialized() {
        return byIndex != null;
    }

    /** Starts an empty table; the numbers follow through setIndex. */
    public static void initialize() {
        byIndex = new HashMap<Integer, SuffixKind>();
    }

    public final void setIndex(final int index) {
        this.index = index;
        byIndex.put(index, this);
    }

    public final int getIndex() {
        return this.index;
    }

    /** Null for a number no member was given. */
    public static SuffixKind fromIndex(final int index) {
        return byIndex == null ? null : byIndex.get(index);
    }
}
