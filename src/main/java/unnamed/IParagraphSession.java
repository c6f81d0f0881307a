package unnamed;

/**
 * The writer's current selection as the menu and toolbar commands read it: a span of the
 * document's body from start to end, the caret when the two are equal.
 */
public interface IParagraphSession {
    int getStart();

    int getEnd();

    boolean hasSelection();

    /** The selected text; empty for a caret. */
    String getText();

    SelectionType getSelectionType();

    /** Reads the selection from the editor again. */
    void refresh();

    boolean isInHeaderFooter();

    /** Moves the selected text to the clipboard. */
    void cut();

    ICharacterFormat getCharacterFormat();

    IParagraphFormat getParagraphFormat();

    void setRightToLeft();

    void setLeftToRight();

    /** The selection type, as the shape commands ask for it. */
    SelectionType getSelectionKind();

    /** Starts or stops typing into the selection. */
    void setEditing(boolean editing);

    /** The frame or shape that holds the selection. */
    Frame getFrame();

    /** The frame's wrap, as the wrap command reads it. */
    Frame getShapeProps();

    /** The shapes of the selection's story and which of them are selected. */
    ShapeContext getShapeContext();

    /** The story the selection stands in. */
    Story getCurrentDocument();

    /** Selects start to end (exclusive) of story; scroll brings the caret into view. */
    void select(Story story, int start, int end, boolean atLineEnd, boolean scroll, boolean extend);

    void selectRange(Story story, int start, int end, boolean scroll);

    interface Frame {
        ShapeWrapType getWrapType();
    }
}
