package unnamed;

/**
 * What the current selection covers; SlideSelection starts at NONE.
 */
public enum SelectionType {
    NONE,
    PIC,

    TEXT,

    TABLE,

    NORMAL

}
