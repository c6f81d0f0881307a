package unnamed;

/**
 * A line style with a separate line for each side of a frame, and the spacing of its caption.
 */
public interface ShapeGroup extends ShapeStyle3 {
    ShapeStyle3 getLeftPart();

    ShapeStyle3 getTopPart();

    ShapeStyle3 getRightPart();

    ShapeStyle3 getBottomPart();

    CellSpacing getCaption();
}
