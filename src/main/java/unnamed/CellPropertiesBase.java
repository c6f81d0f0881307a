package unnamed;

import java.util.HashMap;

/**
 * A table row's height as the layout reads it: its rule (automatic, exact or at least) and its
 * value in twips. Null stands for a part the row does not give.
 */
public abstract class CellPropertiesBase {
    public abstract LineSpacingRuleKind getWrapText();

    public abstract Long getCellWidth();

    /**
     * How a height is applied. Readers first give each constant the index of the matching
     * attribute value (initialize, then setIndex), then map indices back with fromIndex.
     */
    public enum LineSpacingRuleKind {
        AUTO,
        EXACT,
        AT_LEAST;

        private static HashMap<Integer, LineSpacingRuleKind> byIndex;

        public static boolean isInitialized() {
            return byIndex != null;
        }

        public static void initialize() {
            byIndex = new HashMap<Integer, LineSpacingRuleKind>();
        }

        public final void setIndex(int index) {
            byIndex.put(Integer.valueOf(index), this);
        }

        /** The constant given index, or null when none is. */
        public static LineSpacingRuleKind fromIndex(int index) {
            return byIndex.get(Integer.valueOf(index));
        }
    }
}
