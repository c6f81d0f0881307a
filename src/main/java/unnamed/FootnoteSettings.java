package unnamed;

/**
 * The read-mode page settings of a document: whether the actual page is shown, the page width
 * and height, and the font size. Each value is null when the document does not give it.
 */
public abstract class FootnoteSettings {

    public abstract Boolean getActualPage();

    public abstract Long getWidth();

    public abstract Long getHeight();

    public abstract Float getFontSize();
}
