package unnamed;

/**
 * How the writer's text flows around a shape or frame: not at all (None), with the shape in the
 * line (Inline), above and below it (TopBottom), around its box (Square), or not at all with the
 * shape drawn over the text (TopOfText).
 */
public enum ShapeWrapType {
    None,
    Inline,
    TopBottom,
    Square,
    TopOfText
}
