package unnamed;

/**
 * One node of a layout row: its values, each read from a sub-record, or null where the record
 * has none.
 */
public abstract class LayoutBase {
    public abstract FloatPairBase getFloatPair();

    public abstract FloatBase getFloat();

    public abstract SingleFloatBase getSingleFloat();

    public abstract LongBase getLong();
}
