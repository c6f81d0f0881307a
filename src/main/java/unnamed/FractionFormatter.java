package unnamed;

import java.util.Formatter;
import java.util.Locale;

/**
 * Class for formatting fractions using a Farey sequence. State is shared across
 * threads, so access to methods is synchronized.
 */
public final class FractionFormatter {
  /**
   * Holds the result of the last fraction conversion.
   */
  private static final Fraction FRACTION_STATE = new Fraction();
  /**
   * These are shared mutable state, so they are used only inside synchronized methods.
   */
  private static final NumberDecomposition FRACTION_SEARCH = new NumberDecomposition();
  private static final Formatter SCI_FORMATTER;
  
  static {
    StringBuilder sb = new StringBuilder(22);
    // Locale.US guarantees '.' as the decimal separator, which toScientificString searches for.
    // The builder is read back through out().
    SCI_FORMATTER = new Formatter(sb, Locale.US);
  }

  /**
   * Zero pads an integer to a certain length.
   */
  public static String zeroPadInt(int v, int len) {
    // For example, (7, 3) gives "007". Strings that are already long enough are returned
    // unchanged.
    String str = Integer.toString(v);
    int curLen = str.length();
    if (curLen < len) {
      StringBuffer sb = new StringBuffer();
      for (int i=0; i<len - curLen; i++) {
        sb.insert(i, '0');
      }
      sb.append(str);
      str = sb.toString();
    }
    return str;
  }

  public synchronized static void toFractionStrings(double v, int maxSearchLen,
      int maxNumDigits, String[] parts)
  {
    // setValue must come before toParts, and both run under the same lock.
    FRACTION_SEARCH.setValue(v, maxNumDigits);
    FRACTION_SEARCH.toParts(maxSearchLen, parts);
  }

  /**
   * Writes the absolute value of a number as a plain string of at most declen
   * decimals into out, with trailing decimal zeros removed.
   */
  public static void appendPlain(double v, int declen, boolean autoDec,
      StringBuffer out)
  {
    // out is cleared first and the sign is dropped. Whole values up to 1e15 are written as a long,
    // so no decimal point appears.
    out.setLength(0);
    double av = Math.abs(v);
    if (declen <= 0) declen = 0;
    if (declen == 0 && RoundingUtil.isWhole(av) && av <= 1.0e15) {
      out.append((long) av);
    } else {
      out.append(RoundingUtil.roundToSignificant(av, declen)
          .toPlainString());
      trimTrailingZerosBuffer(out);
    }
  }

  /**
   * Converts a double value to a fraction using a Farey sequence for
   * approximation.
   *
   * @param v
   *        the double value to convert
   * @param maxNumDigits
   *        if useFixedDenominator, the denominator, otherwise the maximum
   *        number of denominator digits
   * @param useFixedDenominator
   *        uses maxNumDigits as the denominator
   * @param parts
   *        receives the whole, numerator, and denominator as strings
   */
  public synchronized static void toFractionParts(double v, int maxNumDigits,
      boolean allowNegative, boolean useFixedDenominator, String[] parts) {
    // The result goes into the shared FRACTION_STATE, hence the synchronized method.
    Fraction farey = FRACTION_STATE;
    boolean isValid = true;
    if (!useFixedDenominator) {
      double value = Math.abs(v);
      if (!Fraction.isFinite(value)) {
        isValid = false;
      } else {
        // whole is truncated, so rem lies in [0, 1).
        long whole = (long) value;
        double rem = value - whole;
        if (0.0 == rem) {
          // no fraction
          farey.whole = whole;
          farey.numerator = 0;
          farey.denominator = 1;
          isValid = true;
        } else {
          // need to find a close fraction using Farey series
          Fraction f = new Fraction();
          Fraction chosen = new Fraction(1, 2);
          double Rmin = 0.0d; // lower bound of the search
          double Rmax = 1.0d; // upper bound of the search
          // Rc starts as the distance from rem to 1, so a candidate must be closer than that to be
          // recorded.
          double Rc = 1 - rem;  // distance of the best match so far
          // More than 7 digits is capped at 7. The search then starts near rem with a 6-digit
          // denominator, for example 250000/1000000 for 0.25.
          if (maxNumDigits > 7) {
            maxNumDigits = 7;
            // start from a 6 digit fraction
            chosen.denominator = (long) Math.pow(10.0, 6.0);
            chosen.numerator = (long) (Math.pow(10.0, 6.0) * rem);
          }
          // For example, 2 digits allows denominators below 100.
          long maxD = (long) Math.pow(10.0, maxNumDigits);
          // Rmin and Rmax hold the closest candidates found below and above rem. Steps outside
          // that window are pushed back toward it. The loop ends on an exact match or when the
          // denominator reaches maxD.
          while (chosen.denominator <  maxD) {
            if (chosen.value == rem) {
              f.assign(chosen);
              break;
            }
            if (chosen.value < Rmin) {
              chosen.stepDown();
              continue;
            } else if (chosen.value > Rmax) {
              chosen.stepUp();
              continue;
            }
            if (chosen.value > rem) {
              double Rd = chosen.value - rem;
              if (Rd < Rc) {
                // new minimum found
                f.assign(chosen);
                Rmax = f.value;
                Rc = Rd;
              }
              chosen.stepUp();
            } else {
              double Rd = rem - chosen.value;
              if (Rd < Rc) {
                // new minimum found
                f.assign(chosen);
                Rmin = f.value;
                Rc = Rd;
              }
              chosen.stepDown();
            }
          }
          long numerator = 0;
          long denominator = 1;
          // rem is closer to zero than any candidate found, so the result stays 0/1.
          if (rem < Rc) {
            // the search found nothing closer than zero, keep 0/1
          } else {
            // see if we can simplify a little bit by dividing by GCD
            long gcd;
            // Euclid's algorithm, with the larger value as the dividend.
            long numa = f.numerator;
            long denb = f.denominator;
            if (numa < denb) {
              // swap the bounds
              numa = f.denominator;
              denb = f.numerator;
            }
            do {
              long rem2 = numa % denb;
              numa = denb;
              denb = rem2;
            } while (denb != 0);
            gcd = numa;

            numerator = f.numerator / gcd;
            denominator= f.denominator / gcd;
            // a fraction equal to one rolls over into the whole part
            if (numerator == denominator) {
              numerator = 0;
              denominator = 1;
              whole = (long) ((0.0 <= v ? 1.0F : -1.0F) + whole);
            }
          }
          farey.whole = whole;
          farey.numerator = numerator;
          farey.denominator = denominator;
          isValid = true;
        }
      }
    } else {
      // Use fixed denominators
      double value = Math.abs(v);
      if (!Fraction.isFinite(value)) {
        isValid = false;
      } else {
        // The numerator is round(denominator × fraction) and is not reduced. For example, 2.3 over
        // 8 gives 2 2/8, while 0.97 over 8 rounds to 8/8 and rolls over to whole 1.
        long rounded = Math.round(value);
        long whole = (long) value; // whole truncated
        double fpart = value - whole;
        long numerator = 0;
        if (fpart != 0.0d) {
          numerator = Math.round(maxNumDigits * fpart);
          if (maxNumDigits == numerator) {
            // whole reached next upper whole
            numerator = 0;
            whole = rounded <= whole ? whole : rounded;
          }
        }
        farey.whole = whole;
        farey.numerator = numerator;
        farey.denominator = maxNumDigits;
        isValid = true;
      }
    }
  
    // This is reached only when Fraction.isFinite rejects the value.
    if (!isValid) {
      // value could not be converted to a fraction
      if (allowNegative) {
        StringBuffer sb = new StringBuffer();
        // The digit count is the integer part of log10 plus one, so 12345 gives 5. Values below 1
        // give 0, and 15 or more digits go to expandLargeNumber.
        int len = (int) Math.log10(v);
        if (len > 0 || (len ==  0 && (long) v != 0)) {
          len++;
        } else {
          len = 0;
        }
        CharSequence str;
        if (len >= 15) {
          str = LargeNumberText.expandLargeNumber(v, len);
        } else {
          // Adding 0.5 before truncating rounds half up.
          str = sb.append((long) (v + 0.5));
        }
        parts[0] = str.toString();
      } else {
        parts[0] = FormatCodes.HASHES;
      }
      parts[1] = parts[2] = "";
    } else {
      if (allowNegative) {
        // A zero whole part is omitted, giving "3/4" rather than "0 3/4". A zero numerator leaves
        // both fraction parts empty.
        if (farey.numerator > 0 && farey.whole == 0) {
          parts[0] ="";
        } else {
          parts[0] = String.valueOf(farey.whole);
        }
        parts[1] = farey.numerator > 0 ? String.valueOf(farey.numerator) : "";
        parts[2] = farey.numerator > 0 ? String.valueOf(farey.denominator) : "";
      } else {
        // The whole part is folded into the numerator, so 2 1/4 becomes 9/4. The result must fit
        // the int range, otherwise hashes are returned.
        double numerator = farey.numerator + farey.whole * farey.denominator;
        if (numerator < Integer.MAX_VALUE
            && numerator > Integer.MIN_VALUE) {
          parts[0] = "";
          parts[1] = String.valueOf((long) numerator);
          parts[2] = String.valueOf(farey.denominator);
        } else {
          parts[0] = FormatCodes.HASHES;
        }
      }
    }
  }

  /**
   * Remove trailing zero digits after a decimal place in a buffer, and the
   * decimal point too if nothing else follows it.
   *
   * @param stripped a String representation of a number where '.' is the
   *        decimal separator
   */
  public static void trimTrailingZerosBuffer(StringBuffer stripped) {
    // For example, "1.2300" becomes "1.23" and "5.000" becomes "5". Text without a '.' is
    // unchanged. Index 0 is never examined.
    int trailIndex = -1;
    if (stripped.indexOf(".") != -1) {
      // need to check if has trailing zeros after decimal
      for (int i=stripped.length()-1; i > 0; i--) {
        char c = stripped.charAt(i);
        if (c == '0') {
          trailIndex = i;
        } else if (c == '.') {
          trailIndex = i; // drop the point as well
          break;
        } else {
          break;
        }
      }
      if (trailIndex >= 0) {
        stripped.delete(trailIndex, stripped.length());
      }
    }
  }

  public static String formatPlain(double value, int declen, boolean isPercent) {
    // Percent values are scaled by 100 before rounding. The sign is dropped.
    double v2 = Math.abs(isPercent ? value * 100 : value);
    String formatted;
    if (declen <= 0) declen = 0;
    if (declen == 0 && RoundingUtil.isWhole(v2) && v2 <= 1.0e15) {
      formatted = Long.toString((long) v2);
    } else {
      formatted = RoundingUtil.roundToSignificant(v2, declen).toPlainString();
      formatted = trimTrailingZeros(formatted);
    }
    return formatted; 
  }

  /**
   * Zero pads an integer to a certain length.
   */
  public static String zeroPadLong(long v, int len) {
    String str = Long.toString(v);
    int curLen = str.length();
    if (curLen < len) {
      StringBuffer sb = new StringBuffer();
      for (int i=0; i<len - curLen; i++) {
        sb.insert(i, '0');
      }
      sb.append(str);
      str = sb.toString();
    }
    return str;
  }

  /**
   * Removes traling zeros after the decimal point in a decimal number, and
   * the decimal point too if nothing else follows it.
   * @return the stripped number with trailing zeros starting after the '.'
   *         removed.
   */
  public static String trimTrailingZeros(String stripped) {
    int trailIndex = -1;
    if (stripped.indexOf(".") != -1) {
      // need to check if has trailing zeros after decimal
      for (int i=stripped.length()-1; i > 0; i--) {
        char c = stripped.charAt(i);
        if (c == '0') {
          trailIndex = i;
        } else if (c == '.') {
          trailIndex = i; // drop the point as well
          break;
        } else {
          break;
        }
      }
      if (trailIndex >= 0) {
        stripped = stripped.substring(0, trailIndex);
      }
    }
    return stripped;
  }

  /**
   * Converts a number to a plain string rounded to 15 digits of precision.
   * 
   * @param v the number to convert into a String
   * @param maxlen unused
   * @return a String containing the trimmed decimal representation of the
   *         number
   */
  public static String toFifteenDigits(double v, int maxlen) {
    return trimTrailingZeros(RoundingUtil.roundToPrecision(v, 15).toPlainString());
  }

  /**
   * <p>Converts a decimal value to scientific notation.</p>
   *
   * The mantissa is written with up to 14 decimals, with trailing zeros
   * removed.
   * 
   * @param value the value to convert to a more compact scientific notation
   * @param len unused
   * @return a string containing the value in scientific notation
   */
  public synchronized static String toScientificString(double value, int len) {
    // The formatter's own buffer is reused, so it is cleared before each call.
    StringBuilder sb = (StringBuilder) SCI_FORMATTER.out();
    sb.setLength(0);
    // For example, 1234.5 gives "1.23450000000000E+03", which is trimmed to "1.2345E+03". For 2.0
    // the point stays, giving "2.E+00".
    String fmt = new StringBuilder("%.").append(14).append("E").toString();
    SCI_FORMATTER.format(fmt, value);
    int ipos = sb.indexOf(".");
    int epos = sb.indexOf("E");
    int decEnd = epos - 1;
    for (; decEnd > ipos && sb.charAt(decEnd) == '0'; decEnd--);
    if (decEnd + 1 != epos) {
      sb.delete(decEnd + 1, epos);
    }
    return sb.toString();
  }
}
