package unnamed;

/**
 * What the current selection covers; SlideSelection starts at NONE.
 */
public enum SelectionType {
    NONE,
    PIC,

    TEXT,

    TABLE,

    NORMAL,

    // The writer's kinds: a floating or an inline shape, whole table columns or rows.
    SHAPE,

    INLINESHAPE,

    TABLECOLUMN,

    TABLEROW;

    /** A shape selected as one block, which takes no typing. */
    public static boolean isBlockSelection(SelectionType type) {
        return type == SHAPE || type == PIC;
    }

    public static boolean isInlineSelection(SelectionType type) {
        return type == INLINESHAPE;
    }

    public static boolean isShapeSelection(SelectionType type) {
        return type == SHAPE || type == INLINESHAPE || type == PIC;
    }

    /** Nothing selected, so nothing can be pasted over. */
    public static boolean isReadOnly(SelectionType type) {
        return type == null || type == NONE;
    }
}
