package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The kinds a text frame is positioned by. Each table is filled once (ColorSpec's init methods)
 * with the index of the attribute value a member stands for; fromIndex maps an index back.
 */
public final class FramePositionBase {
    private FramePositionBase() {
    }

    /** What a frame's horizontal position is measured from. */
    public enum HorizontalAnchorKind {
        TEXT,
        MARGIN,
        PAGE;

        private static Map<Integer, HorizontalAnchorKind> byIndex;
        private int index;

        public static boolean isInitialized() {
            return byIndex != null;
        }

        public static void initialize() {
            byIndex = new HashMap<Integer, HorizontalAnchorKind>();
        }

        public final void setIndex(final int index) {
            this.index = index;
            byIndex.put(index, this);
        }

        public final int getIndex() {
            return this.index;
        }

        /** Null for a number no member was given. */
        public static HorizontalAnchorKind fromIndex(final int index) {
            return byIndex == null ? null : byIndex.get(index);
        }
    }

    /** What a frame's vertical position is measured from. */
    public enum VerticalAnchorKind {
        TEXT,
        MARGIN,
        PAGE;

        private static Map<Integer, VerticalAnchorKind> byIndex;
        private int index;

        public static boolean isInitialized() {
            return byIndex != null;
        }

        public static void initialize() {
            byIndex = new HashMap<Integer, VerticalAnchorKind>();
        }

        public final void setIndex(final int index) {
            this.index = index;
            byIndex.put(index, this);
        }

        public final int getIndex() {
            return this.index;
        }

        /** Null for a number no member was given. */
        public static VerticalAnchorKind fromIndex(final int index) {
            return byIndex == null ? null : byIndex.get(index);
        }
    }

    /** Where a frame sits across its anchor. */
    public enum HorizontalAlignmentKind {
        LEFT,
        CENTER,
        RIGHT,
        INSIDE,
        OUTSIDE;

        private static Map<Integer, HorizontalAlignmentKind> byIndex;
        private int index;

        public static boolean isInitialized() {
            return byIndex != null;
        }

        public static void initialize() {
            byIndex = new HashMap<Integer, HorizontalAlignmentKind>();
        }

        public final void setIndex(final int index) {
            this.index = index;
            byIndex.put(index, this);
        }

        public final int getIndex() {
            return this.index;
        }

        /** Null for a number no member was given. */
        public static HorizontalAlignmentKind fromIndex(final int index) {
            return byIndex == null ? null : byIndex.get(index);
        }
    }

    /** Where a frame sits down its anchor. */
    public enum VerticalAlignmentKind {
        INLINE,
        TOP,
        CENTER,
        BOTTOM,
        INSIDE,
        OUTSIDE;

        private static Map<Integer, VerticalAlignmentKind> byIndex;
        private int index;

        public static boolean isInitialized() {
            return byIndex != null;
        }

        public static void initialize() {
            byIndex = new HashMap<Integer, VerticalAlignmentKind>();
        }

        public final void setIndex(final int index) {
            this.index = index;
            byIndex.put(index, this);
        }

        public final int getIndex() {
            return this.index;
        }

        /** Null for a number no member was given. */
        public static VerticalAlignmentKind fromIndex(final int index) {
            return byIndex == null ? null : byIndex.get(index);
        }
    }
}
