package unnamed;

/**
 * A picture of a drawing as the writer sees it: the picture part it shows, the frame it stands
 * in, and its fill (cropping and picture effects). Each is null when the drawing has none.
 */
public abstract class ShadingFormat {
    public abstract CellSpacing getPicture();

    public abstract FrameProperties getFrameProperties();

    public abstract ChildrenBase getChildren();
}
