package unnamed;

import java.math.BigDecimal;
import java.math.MathContext;

/** Numbers as a cell shows them: at most 15 significant digits, as the spreadsheet keeps them. */
public final class NumberFormatUtil {
    private static final MathContext CELL_DIGITS = new MathContext(15);

    private NumberFormatUtil() {
    }

    /** Drops the binary noise of arithmetic: 0.1 + 0.2 gives 0.3. Infinities and NaN pass unchanged. */
    public static double round(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(value).round(CELL_DIGITS).doubleValue();
    }
}
