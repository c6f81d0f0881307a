/*
 * Maps a format-code character to the token that handles it, for the locale set by configure.
 * configure loads that locale's TokenConfig and fills two maps from it. findToken checks the
 * conditional map first, falls back to the plain map, then to one shared default token. Tokens
 * built here keep references to the config's arrays and tokenState.
 */
package unnamed;

import java.util.HashMap;

public final class TokenTable {
  private static final Token.NegationToken defaultToken = new Token.NegationToken();
  private short languageId;
  protected TokenConfig tokens;
  private HashMap<Character, Token> tokenMap;
  private HashMap<Character, Token> conditionMap;

  public TokenTable() {
    tokens = new TokenConfig();
    tokenMap = new HashMap<Character, Token>();
    conditionMap = new HashMap<Character, Token>();
  }

  public final Token findToken(char character, String text, int ofs) {
    // Lowercasing sends 'H' and 'h' to the same entry, so only lowercase keys are ever looked up.
    character = Character.toLowerCase(character);
    Token token = conditionMap.get(character);
    // A conditional token is used only when it matches the text at ofs; with generalChar 'g', a
    // 'g' that does not start the general keyword falls through to the plain map's 'g' entry. The
    // cast requires every conditionMap value to be a KeyedToken.
    if (token == null || !((Token.KeyedToken)token).matches(text, ofs, text.length(), true)) {
      token = tokenMap.get(character);
    }
    if (token == null) {
      token = defaultToken;
    }
    return token;
  }

  public final void configure(short localeId) {
    // languageId starts at 0, so configure(0) on a new table returns before anything is loaded.
    if (localeId == languageId) return;
    languageId = localeId;
    tokens.loadTokens(localeId);
    tokenMap.clear();
    tokenMap.put(tokens.hashChar, new Token.StrikeToken(tokens.hashChar));
    tokenMap.put(tokens.zeroChar, new Token.ReverseToken(tokens.zeroChar));
    tokenMap.put(tokens.questionChar, new Token.QuestionToken(tokens.questionChar));
    tokenMap.put(tokens.fullwidthQuestionChar, new Token.QuestionToken(tokens.fullwidthQuestionChar));
    tokenMap.put(tokens.decimalChar, new Token.IntensityToken(tokens.decimalChar));
    tokenMap.put(tokens.thousandsChar, new Token.ConcealTokenPlaceholder(tokens.thousandsChar));
    tokenMap.put(tokens.backslashChar, new Token.EscapeToken(tokens.backslashChar));
    // Later puts replace earlier ones on equal keys: with the default escape character '\\' this
    // entry replaces the one above, and monthChar's entry replaces minuteChar's when both are 'm'.
    tokenMap.put(tokens.escapeChar, new Token.EscapeToken(tokens.escapeChar));
    tokenMap.put(tokens.quoteChar, new Token.HiddenToken(tokens.quoteChar));
    tokenMap.put(Character.valueOf(tokens.starChar), new Token.ConcealToken(tokens.starChar));
    tokenMap.put(tokens.underscoreChar, new Token.ResetToken(tokens.underscoreChar));
    tokenMap.put(tokens.slashChar, new Token.BlinkToken(tokens.slashChar));
    tokenMap.put(tokens.percentChar, new Token.ItalicToken(tokens.percentChar));
    tokenMap.put(tokens.atChar, new Token.UnderlineToken(tokens.atChar));
    tokenMap.put(tokens.colonChar, new Token.QuoteToken(tokens.colonChar));
    tokenMap.put(tokens.amChar, new Token.ColorToken(tokens.amChar, tokens.amPmTexts, tokens.tokenState));
    tokenMap.put(tokens.bracketChar, new Token.BracketToken(tokens.bracketChar, tokens.bracketTexts, tokens.tokenState, false));
    tokenMap.put(tokens.amMarkChar, new Token.WordToken(tokens.amMarkChar, tokens.amPmTextPair, tokens.tokenState));
    tokenMap.put(tokens.buddhistChar, new Token.KeywordToken(tokens.buddhistChar, tokens.buddhistTexts, tokens.tokenState));
    tokenMap.put(tokens.eraChar, new Token.ColorCodeToken(tokens.eraChar, tokens.eraTexts, tokens.tokenState));
    tokenMap.put(tokens.gregorianChar, new Token.ModifierToken(tokens.gregorianChar, tokens.gregorianTexts, tokens.tokenState));
    tokenMap.put(tokens.hourChar, new Token.ColonToken(tokens.hourChar));
    tokenMap.put(tokens.minuteChar, new Token.DateToken(tokens.minuteChar));
    tokenMap.put(tokens.secondChar, new Token.ReplaceToken(tokens.secondChar));
    tokenMap.put(tokens.dayChar, new Token.TimeToken(tokens.dayChar));
    tokenMap.put(tokens.monthChar, new Token.DateToken(tokens.monthChar));
    tokenMap.put(tokens.yearChar, new Token.SemicolonToken(tokens.yearChar));
    // One instance serves all nine digit characters.
    Token.DelimiterToken delimiterToken = new Token.DelimiterToken();
    tokenMap.put(tokens.digit1Char, delimiterToken);
    tokenMap.put(tokens.digit2Char, delimiterToken);
    tokenMap.put(tokens.digit3Char, delimiterToken);
    tokenMap.put(tokens.digit4Char, delimiterToken);
    tokenMap.put(tokens.digit5Char, delimiterToken);
    tokenMap.put(tokens.digit6Char, delimiterToken);
    tokenMap.put(tokens.digit7Char, delimiterToken);
    tokenMap.put(tokens.digit8Char, delimiterToken);
    tokenMap.put(tokens.digit9Char, delimiterToken);
    // amMarkChar is also a plain-map key, and generalChar may be, so findToken uses the plain
    // entries only when these matches fail.
    conditionMap.put(tokens.generalChar, new Token.KeywordListToken(tokens.generalChar, tokens.generalTexts, tokens.tokenState));
    conditionMap.put(tokens.amMarkChar, new Token.ColorToken(tokens.amMarkChar, tokens.amPmTextPair, tokens.tokenState, true));
  }
}
