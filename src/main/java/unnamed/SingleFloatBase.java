package unnamed;

/**
 * A single float setting of a layout; null when it is not set.
 */
public abstract class SingleFloatBase {
    public abstract Float getValue();
}
