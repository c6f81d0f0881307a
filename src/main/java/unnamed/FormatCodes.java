/*
 * Helpers for Excel number format codes: building runs of '#' and '0', removing quoted, escaped
 * and bracketed text, and changing the number of decimal places in a format. adjustDecimals splits
 * a format into up to four sections with FormatSections.splitSections. It rewrites the decimal
 * digits of each section that matches a thousands or plain digit pattern, then rejoins the
 * sections with ';'.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities for working with Excel number format codes.
 */
public final class FormatCodes {
  /**
   * Group 1 holds the integer digits, group 2 the decimal digits, and group 3 an exponent or
   * percent sign.
   */
  private static final Pattern DECIMAL_PATTERN =
      Pattern.compile("(?:([0#]++)\\.?|\\.)([0#]++)?(E[-+][0#]+|%)?");
  /**
   * Needs at least one comma-separated digit group. Group 2 holds the decimals.
   */
  private static final Pattern THOUSANDS_PATTERN =
      Pattern.compile("((?:[0#]++,)+[0#]++)\\.?([0#]++)?");
  /**
   * Sections that match this fraction pattern keep their digits unchanged.
   */
  private static final Pattern FRACTION_PATTERN =
      Pattern.compile("[?0#]+/(?:[?0#]+|\\d+)");
  /**
   * Built once as 255 '#' characters.
   */
  public static final String HASHES;
  static {
    StringBuilder sb = new StringBuilder();
    for (int i=0; i<255; i++) sb.append('#');
    HASHES = sb.toString();
  }

  public static void appendHashes(int count, StringBuffer sb) {
    for (int i=0; i<count; i++) sb.append('#');
  }

  public static char[] repeatChar(char c, int len) {
    char[] arr = new char[len];
    for (int i=0; i<len; i++) arr[i] = c;
    return arr;
  }

  /**
   * c is ignored; the result is always len '0' characters.
   */
  private static CharSequence zeros(char c, int len) {
    StringBuffer sb = new StringBuffer(len);
    for (int j=0; j<len; j++) {
      sb.append('0');
    }
    return sb.toString();
  }

  public static String decimalSuffix(int digits) {
    String decimalSuffix;
    // Zero or a negative count gives ""; 3 gives ".000".
    if (digits <= 0) {
      decimalSuffix = "";
    } else {
      StringBuffer sb = new StringBuffer();
      sb.append(".");
      for (int j=0; j<digits; j++) {
        sb.append('0');
      }
      decimalSuffix = sb.toString();
    }
    return decimalSuffix;
  }

  public static String stripEscapes(String format) {
    String stripped;
    if (format == null) {
      stripped = null;
    } else {
      StringBuffer sb = new StringBuffer();
      int len = format.length();
      sb.setLength(0);
      boolean backslash = false, doubleQuote = false, hasOpenBracket = false;
      for (int i = 0; i < len; i++) {
        char c;
        c = format.charAt(i);
        // This is computed before the state updates, so an opening delimiter is kept and the
        // closing one dropped. For example, "[Red]0" becomes "[0".
        boolean outsideEscapes = !doubleQuote && !backslash && !hasOpenBracket;
        switch (c) {
          case '!' :
          case '\\':
            backslash = outsideEscapes;
            break;
          case '[':
            hasOpenBracket = !backslash && !doubleQuote;
            break;
          case ']':
            if (!backslash && !doubleQuote)
              hasOpenBracket = false;
            break;
          case '"':
            if (!backslash)
              doubleQuote = !doubleQuote;
            break;
          default:
            break;
        }
        if (outsideEscapes)
          sb.append(c);
        if (c != '\\' && c != '!')
          backslash = false; // only one character escaped at a time
      }
      stripped = sb.toString();
    }
    return stripped;
  }

  public static String adjustDecimals(String format, int diff) {
    // Holds at most four sections; null slots are skipped.
    String[] sections = new String[4];
    FormatSections.splitSections(format, sections);
    StringBuffer sb = new StringBuffer();
    for (String section : sections) {
      if (section == null) continue;
      if (diff != 0) {
        // "General" is treated as "0" so that decimals can be added, e.g. diff 2 gives "0.00".
        if (section.equals("General"))
          section = "0";
        // don't handle fractions
        if (FRACTION_PATTERN.matcher(section).find()) {
          sb.append(section).append(';');
          continue;
        }
        Matcher mat = THOUSANDS_PATTERN.matcher(section);
        // find pattern with thousands comma or with decimals afterwards
        if (mat.find() || (mat = DECIMAL_PATTERN.matcher(section)).find()) {
          String decimalPart = mat.group(2);
          int decLen = decimalPart == null ? 0 : decimalPart.length();
          StringBuffer sectionBuffer = new StringBuffer();
          sectionBuffer.setLength(0);
          sectionBuffer.append(section);
          if (diff > 0) {
            // The new decimal count is diff plus decLen, so "0.0" with diff 2 becomes "0.000".
            String zeros = zeros('0', diff + decLen).toString();
            if (decimalPart != null) {
              sectionBuffer.replace(mat.start(2), mat.end(2), zeros);
            } else {
              sectionBuffer.insert(mat.end(1), '.');
              sectionBuffer.insert(mat.end(1) + 1, zeros);
            }
          } else if (decLen > 0) { // diff < 0, remove decimals
            // The count is clamped at 0. At 0 the replacement starts one position earlier to
            // remove the '.' too, so "0.00" with diff -2 becomes "0".
            int numDecZeros = diff + decLen >= 0 ? diff + decLen : 0;
            String zeros = zeros('0', numDecZeros).toString();

            int start = numDecZeros != 0 ? mat.start(2) : mat.start(2) - 1;
            sectionBuffer.replace(start, mat.end(2), zeros);
          }

          section = sectionBuffer.toString();
        }
      }
      sb.append(section).append(';');
    }
    // Drops the trailing ';'. If every section was null, the input format is returned unchanged.
    if (sb.length() > 0) {
      sb.deleteCharAt(sb.length() - 1);
      format = sb.toString();
    }
    return format;
  }

}
