/*
 * Wraps a FloatRecord and converts its Percentage value to a Float via ColorSpec.asFloat, or
 * returns null if the value is absent.
 */
package unnamed;

public final class FloatView extends FloatBase {

    private FloatRecord source;

    public FloatView(FloatRecord source) {

        this.source = source;
    }

    @Override
    public final Float getValue() {
        Percentage value = source.getValue();
        return value == null ? null : ColorSpec.asFloat(value);
    }
}
