package unnamed;

/**
 * The borders of a paragraph: four sides, the bar beside it and the border between paragraphs
 * that share it. A side the paragraph does not set is null.
 */
public abstract class ParagraphBordersBase {

    public abstract BorderProperties getTop();

    public abstract BorderProperties getLeft();

    public abstract BorderProperties getBottom();

    public abstract BorderProperties getRight();

    public abstract BorderProperties getBar();

    public abstract BorderProperties getBetween();
}
