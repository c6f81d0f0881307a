package unnamed;

/**
 * A block whose content is a row of layout nodes, one per record.
 */
public abstract class ContentBlock {
    public abstract LayoutBase[] getChildren();
}
