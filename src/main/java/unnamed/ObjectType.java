package unnamed;

/**
 * What a tap or a selection in the writer lands on: text, a floating shape, or a shape that sits
 * in a line of text.
 */
public enum ObjectType {
    TEXT,
    SHAPE,
    INLINESHAPE
}
