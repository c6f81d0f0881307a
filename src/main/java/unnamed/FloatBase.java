package unnamed;

/**
 * One float measure of a layout; null when it is not set.
 */
public abstract class FloatBase {
    public abstract Float getValue();
}
