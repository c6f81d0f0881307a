/*
 * Wraps a LayoutRecord and exposes its four optional parts: float pair, float, single float and
 * long. Each part is wrapped in its matching view, or returned as null when absent.
 */
package unnamed;

public final class LayoutNodeSet extends LayoutBase {

    private LayoutRecord source;

    public LayoutNodeSet(LayoutRecord source) {

        this.source = source;
    }

    @Override
    public final FloatPairBase getFloatPair() {
        FloatPairRecord record = source.getFloatPair();
        // A new view is created on every call, so two calls never return the same instance.
        return record == null ? null : new FloatPairView(record);
    }

    @Override
    public final FloatBase getFloat() {
        FloatRecord record = source.getFloat();
        return record == null ? null : new FloatView(record);
    }

    @Override
    public final SingleFloatBase getSingleFloat() {
        SingleFloatRecord record = source.getSingleFloat();
        return record == null ? null : new SingleFloatView(record);
    }

    @Override
    public final LongBase getLong() {
        LongRecord record = source.getLong();
        return record == null ? null : new LongView(record);
    }
}
