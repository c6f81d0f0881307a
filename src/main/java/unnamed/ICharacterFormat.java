package unnamed;

/**
 * The character format of the writer's current selection. A getter answers null when the
 * selection mixes values; grow and shrink step the font size up or down.
 */
public interface ICharacterFormat {
    String getName();

    Float getFontSize();

    Boolean getBold();

    void setBold(boolean bold);

    Boolean getItalic();

    void setItalic(boolean italic);
    Boolean getUnderline();
    void setUnderline(boolean underline);

    void grow();

    void shrink();
}
