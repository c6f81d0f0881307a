/*
 * Splits a double into a sign flag, a non-negative mantissa and a power-of-ten exponent, then
 * renders these as integer digits, fraction digits, exponent sign and exponent size. setValue
 * scales the absolute value until the integer part of the mantissa is below 10^precision. toParts
 * rounds it either to a whole number or to scope fraction digits through RoundingUtil, and shifts
 * mantissa and exponent again when rounding adds a digit. Because toParts writes those fields, a
 * second call starts from the shifted values.
 */
package unnamed;

import java.math.BigDecimal;

public class NumberDecomposition {

    private int precision;

    private StringBuffer buffer;
    public double mantissa;
    /**
     * 1 for a negative value and 0 otherwise; a zero value leaves it unchanged.
     */
    public int negative;
    public long exponent;

    public NumberDecomposition() {
        mantissa = 0.0D;
        negative = 0;
        exponent = 0L;
        precision = 1;

        buffer = new StringBuffer();
    }

    public NumberDecomposition(double value, int precision) {
        buffer = new StringBuffer();
        setValue(value, precision);
    }

    /**
     * result needs at least four slots: integer digits, fraction digits, exponent sign and
     * exponent size.
     */
    public final void toParts(int scope, String[] result) {

        double mant = mantissa;
        buffer.setLength(0);

        if (scope <= 0) {
            // Adding 0.5 lets the later long cast round half up: 12.3 gives "12" and 12.5 gives
            // "13".
            mant += 0.5D;
            int last = (int) Math.log10(mant) + 1;
            // Rounding can add a digit: 99.6 with precision 2 becomes 100.1, so mantissa turns
            // into 10.01 and exponent grows by one.
            if (last > precision) {
                mantissa = mant * Math.pow(10.0D, precision - last);
                exponent += last - precision;
                mant = mantissa;
            }
            scope = 0;
        }
        if ((scope == 0) || (RoundingUtil.isWhole(mant))) {
            buffer.append(String.valueOf((long) mant));
        } else {

            BigDecimal d = RoundingUtil.roundToSignificant(mantissa, scope);

            int last = (int) Math.log10(d.doubleValue()) + 1;

            // Example: mantissa 9.996 with precision 1 and scope 2 rounds to 10.0; two integer
            // digits exceed precision, so mantissa becomes 0.9996, exponent grows by one and the
            // rounding runs again.
            if ((last > precision) && (precision > 0)) {

                // mantissa を桁合わせ
                mantissa *= Math.pow(10.0D, precision - last);

                // 指数を変更
                exponent += (last - precision);

                // Again
                d = RoundingUtil.roundToSignificant(mantissa, scope);

            }
            
            buffer.append(d.toPlainString());

            FractionFormatter.trimTrailingZerosBuffer(buffer);

        }

        // Example: "12.5" with exponent -3 gives "12", "5", "-" and "3".
        int ds = buffer.indexOf(".");
        result[0] = buffer.substring(0, ds >= 0 ? ds : buffer.length());
        result[1] = (ds >= 0) ? buffer.substring(ds + 1) : "";
        result[2] = (exponent >= 0L) ? "+" : "-";
        result[3] = String.valueOf((exponent > 0L) ? exponent : -exponent);

    }

    public final void setValue(double value, int precision) {
        assert precision >= 0;

        this.precision = precision;
        mantissa = 0.0D;
        exponent = 0L;
        if (value != 0.0D) {

            double absValue = Math.abs(value);
            long intPart = (long) absValue;
            mantissa = absValue;

            // With precision 0 the bound is 0, so any value of 1 or more shrinks below 1.
            long roundTo = (precision > 0) ? (long) Math.pow(10.0D, precision) : 0;

            if (intPart > 0L) {
                // Example: 123 with precision 2 becomes 12.3 with exponent 1.
                for (; (long) mantissa > roundTo; exponent += 1L) {
                    mantissa *= 0.1D;
                }

                // 整数部が 10 のべき乗ちょうどになった場合は 1 桁ずらす
                if ((roundTo > 0L) && (((long) mantissa) == roundTo)) {
                    mantissa *= 0.1D;
                    exponent += 1L;
                }
            } else {
                roundTo = roundTo == 0L ? 1L : roundTo;

                // Example: 0.05 with precision 2 grows to 500 at exponent -4, and the next loop
                // brings it back to 50 at exponent -3.
                for (; (long) mantissa < roundTo; exponent -= 1L) {
                    mantissa *= 10.0D;
                }

                // 整数部が roundTo 以上になった分を戻す
                for (; (long) mantissa >= roundTo; exponent += 1L) {
                    mantissa *= 0.1D;
                }
            }
            negative = (value < 0.0D) ? 1 : 0;
        }
    }

}
