/*
 * Adapts a FloatPairRecord to FloatPairBase by reading each measure from the record again on every
 * call, with nothing cached.
 */
package unnamed;

/**
 * Horizontal and vertical measures converted by ColorSpec.asFloat. A missing measure gives null.
 */
public final class FloatPairView extends FloatPairBase {

    private FloatPairRecord source;

    public FloatPairView(FloatPairRecord source) {

        this.source = source;
    }

    @Override
    public final Float getHorizontal() {
        Percentage measure = source.getHorizontal();
        // The null check means asFloat only ever receives a present measure.
        return measure == null ? null : ColorSpec.asFloat(measure);
    }

    @Override
    public final Float getVertical() {
        Percentage measure = source.getVertical();
        return measure == null ? null : ColorSpec.asFloat(measure);
    }
}
