/*
 * Adapts a SingleFloatRecord to SingleFloatBase, converting its value again on each call without
 * caching.
 */
package unnamed;

/**
 * Single float converted by ColorSpec.asFloat. Null when absent.
 */
public final class SingleFloatView extends SingleFloatBase {

    private SingleFloatRecord source;

    public SingleFloatView(SingleFloatRecord source) {

        this.source = source;
    }

    @Override
    public final Float getValue() {
        Percentage value = source.getValue();
        // asFloat is called only with a present value.
        return value == null ? null : ColorSpec.asFloat(value);
    }
}
