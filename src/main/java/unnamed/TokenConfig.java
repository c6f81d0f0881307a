/*
 * Holds the format-code characters and keyword texts for one locale, loaded by loadTokens from a
 * token resource with built-in defaults. loadTokens sets the character fields, writes the arrays
 * in place and rebuilds tokenState, which maps each keyword text to a numeric code. TokenTable
 * hands these same arrays and tokenState to the tokens it builds, which is why it calls loadTokens
 * first.
 */
package unnamed;

import cn.norvavio.kfc.numfmt.resource.ResourceLoader;

import java.util.List;

public class TokenConfig {
  /**
   * Default bracket patterns, used per index when the resource lacks one: a dollar form with an
   * optional dash suffix, colour names or Color with one or two digits, DBNum1 to DBNum4,
   * comparison operators, and runs of h, m or s.
   */
  public static final String[] DEFAULT_PATTERNS = { "\\$(?:[^-]*)(-(.+))?",
      "(?i)Black|Blue|Cyan|Green|Magenta|Red|White|Yellow|Color\\s*(\\d{1,2})",
      "(?i)DBNum([1234])", "<>|[<>]=?|=", "(?i)h+", "(?i)m+", "(?i)s+" };

  public char decimalChar;
  public char thousandsChar;
  public char escapeChar;
  public char generalChar;
  public String generalText;
  private String bracketText0;
  private String bracketText1;
  private String bracketText2;
  private String bracketText3;
  private String bracketText4;
  private String bracketText5;
  private String bracketText6;
  public char yearChar;
  public char monthChar;
  public char dayChar;
  public char hourChar;
  public char minuteChar;
  public char secondChar;
  public char amMarkChar;
  private String amText;
  private String pmText;
  public final char hashChar = '#';
  public final char zeroChar = '0';
  public final char questionChar = '?';
  public final char fullwidthQuestionChar = '？';
  public final char percentChar = '%';
  public final char slashChar = '/';
  public final char backslashChar = '\\';
  public final char quoteChar = '"';
  public final char starChar = '*';
  public final char underscoreChar = '_';
  public final char atChar = '@';
  public final char colonChar = ':';
  public String[] generalTexts = new String[1];
  public char digit1Char = '1';
  public char digit2Char = '2';
  public char digit3Char = '3';
  public char digit4Char = '4';
  public char digit5Char = '5';
  public char digit6Char = '6';
  public char digit7Char = '7';
  public char digit8Char = '8';
  public char digit9Char = '9';
  public final char amChar = '上';
  private final String amPmJoined = "上午/下午";
  public final String[] amPmTexts;
  public final String[] amPmTextPair;
  public final char buddhistChar = 'b';
  public String[] buddhistTexts = FormatConstants.buddhistYearTokens;
  public final char eraChar = 'e';
  public String[] eraTexts = FormatConstants.exponentSigns;
  public final char gregorianChar = 'g';
  public String[] gregorianTexts = new String[1];
  public final char bracketChar = '[';
  public String[] bracketTexts = new String[7];
  public FormatConstants.CodeTable tokenState = new FormatConstants.CodeTable();

  public TokenConfig() {
    amPmTexts = new String[]{amPmJoined};
    amPmTextPair = new String[2];
  }

  private String bracketTextAt(List<String> patterns, int index) {
    // Element 0 of the resource list is skipped, so index n reads element n + 1; a missing list or
    // an empty or null entry falls back to DEFAULT_PATTERNS[n], and the result is also stored in
    // bracketTexts.
    String text = patterns != null ? patterns.get(index + 1) : null;
    if (text == null || text.length() <= 0) {
      text = DEFAULT_PATTERNS[index];
    }
    bracketTexts[index] = text;
    return text;
  }

  public final void loadTokens(short id) {
    String localeId = HexUtil.shortToHex(id, "token_");
    LocaleResource resources = ResourceLoader.load(localeId);
    // Tries the given id, then the id mapped to a supported locale, then 1033, each name built by
    // HexUtil.shortToHex with the token_ prefix.
    if (resources == null) {
      String fallback = HexUtil.shortToHex(LocaleManager.mapSupportedLocale(id), "token_");
      resources = ResourceLoader.load(fallback);
      if (resources == null) {
          resources = ResourceLoader.load(HexUtil.shortToHex((short) 1033, "token_"));
      }
      assert (resources != null);
    }

    String str = resources.getString("token-decimal");
    // Each character is the first character of its resource string, or a fixed default when the
    // string is missing.
    decimalChar = str != null ? str.charAt(0) : '.';
    str = resources.getString("token-thous");
    thousandsChar = str != null ? str.charAt(0) : ',';
    str = resources.getString("token-escape-ex");
    escapeChar = str != null ? str.charAt(0) : '\\';
    List<String> arrayList = resources.getStringArray("token-general");
    if (arrayList != null) {
      generalChar = arrayList.get(0).charAt(0);
      generalText = arrayList.get(1);
    } else {
      // Without a general entry the general character becomes 'g', which makes gregorianTexts[0]
      // equal generalText below; a resource character other than 'g' leaves it empty.
      generalChar = gregorianChar;
      generalText = FormatConstants.generalTokens[0];
    }
    generalTexts[0] = generalText;
    gregorianTexts[0] = gregorianChar == generalChar ? generalText : "";
    str = resources.getString("token-year");
    yearChar = str != null ? str.charAt(0) : 'y';
    str = resources.getString("token-month");
    monthChar = str != null ? str.charAt(0) : 'm';
    str = resources.getString("token-day");
    dayChar = str != null ? str.charAt(0) : 'd';
    str = resources.getString("token-hour");
    hourChar = str != null ? str.charAt(0) : 'h';
    str = resources.getString("token-min");
    minuteChar = str != null ? str.charAt(0) : 'm';
    str = resources.getString("token-sec");
    secondChar = str != null ? str.charAt(0) : 's';
    arrayList = resources.getStringArray("token-a");
    if (arrayList != null) {
      amMarkChar = arrayList.get(0).charAt(0);
      amText = arrayList.get(1);
      pmText = arrayList.get(2);
    } else {
      amMarkChar = 'a';
      amText = FormatConstants.amPmShort[0];
      pmText = FormatConstants.amPmShort[1];
    }
    // Written into the existing array rather than replacing it, so every holder of amPmTextPair
    // sees the new texts.
    amPmTextPair[0] = amText;
    amPmTextPair[1] = pmText;
    arrayList = resources.getStringArray("token-bracket");
    bracketText0 = bracketTextAt(arrayList, 0);
    bracketText1 = bracketTextAt(arrayList, 1);
    bracketText2 = bracketTextAt(arrayList, 2);
    bracketText3 = bracketTextAt(arrayList, 3);
    bracketText4 = bracketTextAt(arrayList, 4);
    bracketText5 = bracketTextAt(arrayList, 5);
    bracketText6 = bracketTextAt(arrayList, 6);
    // Cleared first so that texts from a previous locale drop out. Later puts win on equal keys;
    // amText and pmText share code 33, and bracket texts 2 and 3 get codes 18 and 16, not in index
    // order.
    tokenState.table.clear();
    tokenState.table.put(generalText, (short)1);
    tokenState.table.put(amText, (short)33);
    tokenState.table.put(pmText, (short)33);
    tokenState.table.put(eraTexts[0], (short)7);
    tokenState.table.put(eraTexts[1], (short)7);
    tokenState.table.put(buddhistTexts[0], (short)21);
    tokenState.table.put(buddhistTexts[1], (short)21);
    tokenState.table.put(bracketText0, (short)17);
    tokenState.table.put(bracketText1, (short)15);
    tokenState.table.put(bracketText3, (short)16);
    tokenState.table.put(bracketText2, (short)18);
    tokenState.table.put(bracketText4, (short)28);
    tokenState.table.put(bracketText5, (short)29);
    tokenState.table.put(bracketText6, (short)30);
    // Added last, so the joined Chinese marker keeps code 33, the weight EraToken uses, even if an
    // earlier text was equal.
    tokenState.table.put("上午/下午", (short)33);
  }
}
