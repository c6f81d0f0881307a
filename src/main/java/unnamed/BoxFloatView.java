/*
 * Read-only adapter that exposes the four edge values of a BoxFloatRecord as Floats. Each value is
 * converted from a Percentage by ColorSpec.asFloat, and a missing edge comes back as null rather
 * than a default.
 */
package unnamed;

public final class BoxFloatView extends HeadView {

    private BoxFloatRecord source;

    public BoxFloatView(BoxFloatRecord source) {

        this.source = source;
    }

    @Override
    public final Float getTop() {
        Percentage measure = source.getTop();
        // The null check runs first so asFloat is never called on an absent measure; the other
        // three getters follow the same pattern.
        return measure == null ? null : ColorSpec.asFloat(measure);
    }

    @Override
    public final Float getBottom() {
        Percentage measure = source.getBottom();
        return measure == null ? null : ColorSpec.asFloat(measure);
    }

    @Override
    public final Float getLeft() {
        Percentage measure = source.getLeft();
        return measure == null ? null : ColorSpec.asFloat(measure);
    }

    @Override
    public final Float getRight() {
        Percentage measure = source.getRight();
        return measure == null ? null : ColorSpec.asFloat(measure);
    }
}
