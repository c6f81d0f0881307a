package unnamed;

/**
 * Four edge measures converted by ColorSpec.asFloat. A missing edge gives null.
 */
public final class BoxFloatView extends BoxBase {

    private BoxFloatRecord source;

    public BoxFloatView(BoxFloatRecord source) {

        this.source = source;
    }

    @Override
    public final Float getTop() {
        // Nothing is cached, so each call converts again.
        FloatMeasure2 measure = source.getTop();
        return measure == null ? null : ColorSpec.asFloat(measure);
    }

    @Override
    public final Float getBottom() {
        FloatMeasure2 measure = source.getBottom();
        return measure == null ? null : ColorSpec.asFloat(measure);
    }

    @Override
    public final Float getLeft() {
        FloatMeasure2 measure = source.getLeft();
        return measure == null ? null : ColorSpec.asFloat(measure);
    }

    @Override
    public final Float getRight() {
        FloatMeasure2 measure = source.getRight();
        return measure == null ? null : ColorSpec.asFloat(measure);
    }
}
