/*
 * Chart trendline types, each holding a byte code from 0 to 5, with lookups by short name or by
 * code.
 */
package unnamed;

/**
 * 趋势线
 */
public enum TrendlineType {


    /**
     * Exponential trendline
     */
    xlExponential(1),
    /**
     * Linear trendline
     */
    xlLinear(5),
    /**
     * Logarithmic trendline
     */
    xlLogarithmic(2),
    /**
     * Moving average trendline
     */
    xlMovingAvg(4),
    /**
     * Polynomial trendline
     */
    xlPolynomial(0),
    /**
     * Power trendline
     */
    xlPower(3);
    private byte value;

    TrendlineType(int val) {
        this.value = (byte) val;
    }

    /**
     * Any name not listed, null included, falls back to xlLinear.
     */
    public static TrendlineType fromName(String name) {

        return "linear".equals(name) ? xlLinear : ("poly".equals(name) ? xlPolynomial : ("log".equals(name) ? xlLogarithmic : ("exp".equals(
                    name) ? xlExponential : ("power".equals(name) ? xlPower : ("movingAvg".equals(name) ? xlMovingAvg : xlLinear)))));
    }

    public static TrendlineType fromValue(int v) {

        // Codes 0 to 4 are matched explicitly; 5 and every unknown code, e.g. -1, give xlLinear.
        return 0 == v ? xlPolynomial : (1 == v ? xlExponential : (2 == v ? xlLogarithmic : (3 == v ? xlPower : (4 == v ? xlMovingAvg : xlLinear))));
    }

    public final byte getValue() {
        return this.value;
    }
}
