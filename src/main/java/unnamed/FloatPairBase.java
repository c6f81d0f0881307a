package unnamed;

/**
 * A horizontal and a vertical float measure of a layout; each is null when it is not set.
 */
public abstract class FloatPairBase {
    public abstract Float getHorizontal();

    public abstract Float getVertical();
}
