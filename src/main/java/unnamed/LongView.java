/*
 * Wraps a LongRecord and returns its value as a Long, or null when no value is held.
 */
package unnamed;

public final class LongView extends LongBase {

    private LongRecord source;

    public LongView(LongRecord source) {

        this.source = source;
    }

    @Override
    public final Long getValue() {
        LongValue2 value = source.getValue();
        return value == null ? null : value.getLongValue();
    }
}
