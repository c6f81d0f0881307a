package unnamed;

/**
 * A mixed fraction whole + numerator/denominator, with value holding numerator/denominator.
 * The fraction formatter walks candidate fractions towards a target: stepUp makes the value
 * smaller (one more in the denominator), stepDown makes it larger (one more in the numerator).
 */
public final class Fraction {

    public long whole;
    public long numerator;
    public long denominator;
    public double value;

    public Fraction() {
        this(0, 1);
    }

    public Fraction(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
        update();
    }

    public static boolean isFinite(double v) {
        return !Double.isNaN(v) && !Double.isInfinite(v);
    }

    public final void assign(Fraction other) {
        this.whole = other.whole;
        this.numerator = other.numerator;
        this.denominator = other.denominator;
        this.value = other.value;
    }

    public final void stepUp() {
        denominator++;
        update();
    }

    public final void stepDown() {
        numerator++;
        update();
    }

    private void update() {
        value = denominator == 0 ? Double.NaN : (double) numerator / denominator;
    }

    @Override
    public String toString() {
        return (whole != 0 ? whole + " " : "") + numerator + "/" + denominator;
    }
}
