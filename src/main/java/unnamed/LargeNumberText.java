/*
 * Writes the leading 15 digits of value followed by zeros; for example, digits 17 divides by 100
 * and appends two zeros.
 */
package unnamed;

public final class LargeNumberText {
  static StringBuffer expandLargeNumber(double value, int digits) {
    StringBuffer buf = new StringBuffer();
    int decreaseBy = digits - 15;
    long div = (long) (value / Math.pow(10, decreaseBy));
    buf.append(div);
    while (decreaseBy > 0) {
      buf.append('0');
      decreaseBy--;
    }
    return buf;
  }
}
