package unnamed;

/**
 * Fill properties of a shape or run, as read from the document: Fill and its kinds stand for them.
 */
public interface FillProps {
}
