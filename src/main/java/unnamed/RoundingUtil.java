/*
 * Rounding helpers that build BigDecimals from Double.toString text. roundToSignificant rounds to
 * a count of digits after the decimal point by turning that count into a significant-digit count
 * from the base-10 logarithm of the value. It falls back to a floor-based path when the first
 * nonzero digit lies just past the kept places. roundToPrecision rounds to a plain
 * significant-digit count.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public abstract class RoundingUtil {

    private final static MathContext halfUpContext = new MathContext(15, RoundingMode.HALF_UP);
    private final static MathContext floorContext = new MathContext(15, RoundingMode.FLOOR);

    public static boolean isWhole(double value) {
        return value == Math.floor(value);
    }

    public static BigDecimal toBigDecimalFloor(double value) {
        char[] parts = Double.toString(value).toCharArray();
        return new BigDecimal(parts, 0, parts.length, floorContext);
    }

    public static double roundSignificantDouble(double value, int precision) {
        // 0.0 検出
        return (value != 0) ? roundToSignificant(value, precision).doubleValue() : value;
    }

    /*************************************************************************
     * 浮動小数点値を指定桁で四捨五入し、BigDecimalで返す。
     **/
    public static BigDecimal roundToSignificant(double value, int precision) {

        assert precision >= 0;

        // 浮動小数を２進BigDecimalにすると
        // 0.1 などの人間がよく使う値で丸め誤差が発生するので、
        // toStringで10進に変換して誤差の発生を防ぐようにする。

        double l = Math.log10(value);
        int dwi = (int) l;

        // 有効桁数の決定
        int scale = ((dwi > 0) || ((dwi == 0) && ((long) value != 0))) ? dwi + 1 : 0;
        // Example: 123.456 with precision 2 gives 3 + 2 = 5 significant digits, so 123.46; 0.00123
        // with precision 4 has dwi -2, so 4 - 2 = 2 digits, giving 0.0012.
        scale = (l < -1.0D) ? scale + precision + dwi : scale + precision;

        RoundingMode roundMode = RoundingMode.HALF_UP;

        // 小さな値がちょうど 10 のべき乗の場合は有効桁を 1 つ増やす
        if ((scale == 0) && (l < -1.0d)) {
            // For 0.01 with precision 2, dwi is -2 and scale starts at 0; bumping it to 1 keeps
            // 0.01, where the floor path would give 0.02.
            if ((l - dwi) == 0.0D) {
                scale++;
            }
        }

        if (scale < 0) {
            // 有効桁が負の場合は 0
            return BigDecimal.ZERO;
        }

        // Example: 0.006 with precision 2 has first digit 6, above 4, so 0.01 is added and 0.016
        // floors to 0.01; 0.004 gives zero.
        if (scale == 0) {
            scale = 1;
            roundMode = RoundingMode.FLOOR;

            double b10 = Math.pow(10.0D, (1 - dwi));

            long value2 = (long) (b10 * value);
            if (value2 <= 4L) {
                // 先頭桁が 4 以下なら 0
                return BigDecimal.ZERO;
            }
            // 10 のべき乗を足してから切り捨てる
            value += Math.pow(10.0D, dwi);
        }

        char[] ac = Double.toString(value).toCharArray();

        BigDecimal res = new BigDecimal(ac, 0, ac.length, halfUpContext);

        res = res.round(new MathContext(scale == 0 ? 1 : scale, roundMode));

        return res;
    }

    public static BigDecimal roundToPrecision(double value, int precision) {

        if (precision >= 15) {

            return BigDecimal.valueOf(value).round(halfUpContext);

        } else {

            // MathContext(int) rounds half up, and a precision of 0 means no limit.
            return BigDecimal.valueOf(value).round(new MathContext(precision));

        }
    }

}
