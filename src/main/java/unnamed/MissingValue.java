package unnamed;

/** An argument left out of a function call, as in f(1,,3). */
public final class MissingValue implements EvalResult {
    public static final MissingValue INSTANCE = new MissingValue();

    private MissingValue() {
    }
}
