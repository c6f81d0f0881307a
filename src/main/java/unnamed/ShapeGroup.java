package unnamed;

/**
 * A line style with a separate line for each side of a frame, and the spacing of its caption.
 */
public interface ShapeGroup extends LineFormat {
    LineFormat getLeftPart();

    LineFormat getTopPart();

    LineFormat getRightPart();

    LineFormat getBottomPart();

    CellSpacing getCaption();
}
