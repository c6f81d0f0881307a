package unnamed;

/**
 * A text frame's properties as the layout reads them: its size and distances, drop cap, wrapping,
 * anchors, offsets and alignments. Null stands for a property the frame does not give.
 */
public abstract class WrapPropertiesBase {
    public abstract Long getDistanceTop();

    public abstract Long getDistanceLeft();

    public abstract Long getDistanceBottom();

    public abstract Long getDistanceRight();

    public abstract DropCapKind getWrapType();

    public abstract Long getHorizontalOffset();

    public abstract WrapKind getAnchorType();

    public abstract CellPropertiesBase.LineSpacingRuleKind getWrapText();

    public abstract Boolean isLocked();

    public abstract FramePositionBase.HorizontalAnchorKind getHorizontalAnchor();

    public abstract FramePositionBase.VerticalAnchorKind getVerticalAnchor();

    public abstract Long getVerticalOffset();

    public abstract FramePositionBase.HorizontalAlignmentKind getHorizontalAlignment();

    public abstract Long getVerticalOffsetAlt();

    public abstract FramePositionBase.VerticalAlignmentKind getVerticalAlignment();
}
