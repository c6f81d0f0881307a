package unnamed;

/**
 * One side of a page border, read as a whole; the left and right sides build on it.
 */
public abstract class ParagraphBase extends ListBase {
}
