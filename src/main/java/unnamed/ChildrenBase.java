package unnamed;

/**
 * The picture fill of a drawing as the writer sees it: its cropping, and one holder per
 * extension that carries picture effects.
 */
public abstract class ChildrenBase {
    public abstract HeadView getHead();

    public abstract ContentHolder[] getItems();
}
