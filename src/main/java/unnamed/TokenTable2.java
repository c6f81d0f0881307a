/*
 * Maps a format character to the token that parses it, using three static tables. Table 0 holds
 * quoting characters and is checked first on every lookup, table 1 holds digit-pattern characters,
 * and table 2 holds date characters. Tokens are shared single instances, so the same object serves
 * every call.
 */
package unnamed;

import java.util.HashMap;

public final class TokenTable2 {
    /**
     * Characters found in codeLetters are looked up with their case kept, and all others are
     * lowercased first.
     */
    private static final String LITERAL_CHARS = new String(FormatConstants.codeLetters);
    private static final HashMap<Character, Token>[] tokenMaps = new HashMap[3];
    private static final Token.RepeatedCharToken FALLBACK_TOKEN = new Token.RepeatedCharToken();

    static {
        for (int i = 0; i < tokenMaps.length; ++i) {
            tokenMaps[i] = new HashMap<>();
        }

        HashMap<Character, Token> leadMap = tokenMaps[0];
        leadMap.put('\'', new Token.HiddenToken('\''));
        leadMap.put('`', new Token.PercentToken('`'));

        HashMap<Character, Token> digitMap = tokenMaps[1];
        digitMap.put('#', new Token.QuestionToken('#'));
        digitMap.put('0', new Token.ReplaceToken('0'));
        digitMap.put('.', new Token.IntensityToken('.'));
        digitMap.put(',', new Token.ConcealToken(','));
        digitMap.put('x', new Token.HashToken('x'));
        digitMap.put('-', new Token.DollarToken('-'));
        digitMap.put('+', new Token.DollarToken('+'));

        HashMap<Character, Token> dateMap = tokenMaps[2];
        // The key is lowercase 'a' even though the token is built with 'A', because lookups lower
        // the character unless it is in codeLetters.
        dateMap.put('a', new Token.LetterRunToken('A', FormatConstants.amPmAll, FormatConstants.sectionTable));
        dateMap.put('e', new Token.DashToken('e'));
        dateMap.put('g', new Token.CloseParenToken('g'));
        dateMap.put('h', new Token.ColonToken('h'));
        dateMap.put('y', new Token.CommaToken('y'));
        dateMap.put('m', new Token.PlusToken('m'));
        // 'M' is reachable only if it is in codeLetters; otherwise it is lowercased and gets the
        // 'm' token.
        dateMap.put('M', new Token.PlusToken('M'));
        dateMap.put('d', new Token.OpenParenToken('d'));
        dateMap.put('s', new Token.CaretToken('s'));
        dateMap.put('O', new Token.AmpersandToken('O'));
        dateMap.put('n', new Token.MinusToken('n'));
        dateMap.put('r', new Token.StarToken('r'));
        dateMap.put('W', new Token.DotToken('W'));
    }

    /**
     * For example, tokenFor('Y', 2) misses table 0, lowers Y to y unless Y is in codeLetters, and
     * returns the CommaToken.
     */
    public static Token tokenFor(char ch, short table) {
        Token token = tokenMaps[0].get(ch);
        if (token == null) {
            char lower = LITERAL_CHARS.indexOf(ch) == -1 ? Character.toLowerCase(ch) : ch;
            token = tokenMaps[table].get(lower);
        }

        if (token == null) {
            // Every unmatched character gets this one fallback token with runChar overwritten, so
            // a fallback returned by one call is changed by the next.
            FALLBACK_TOKEN.runChar = ch;
            token = FALLBACK_TOKEN;
        }

        return token;
    }
}
