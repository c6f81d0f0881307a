package unnamed;

/**
 * The paragraph format of the writer's current selection. Alignment is 0 left, 1 centred, 2
 * right, 3 justified, 4 distributed; a getter answers null when the paragraphs differ.
 */
public interface IParagraphFormat {
    Integer getAlignment();

    void setAlignment(int alignment);

    ReadingOrder getReadingOrder();
}
