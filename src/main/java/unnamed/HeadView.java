package unnamed;

/**
 * The cropping of a picture (its srcRect): how far each edge is moved in, as a fraction of the
 * picture's size. Each is null when the element leaves it out.
 */
public abstract class HeadView {
    public abstract Float getTop();

    public abstract Float getBottom();

    public abstract Float getLeft();

    public abstract Float getRight();
}
