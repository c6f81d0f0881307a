package unnamed;

/**
 * One whole-number parameter of an effect; null when it is not given.
 */
public abstract class LongBase {
    public abstract Long getValue();
}
