/*
 * Maps each format-string character to the Token that handles it. The constructor registers every
 * handler once; word-matching tokens get their word list from FormatConstants together with
 * standardTable, and the '[' token gets the conditionPatterns array. getHandler lower-cases the
 * character before the lookup and returns one shared NegationToken for any character without an
 * entry, so it never returns null.
 */
package unnamed;

import java.util.HashMap;

public final class FormatTokenTable {
    /**
     * Keys are lower-case letters or non-letters; an upper-case key would never be found, since
     * getHandler lower-cases before looking up.
     */
    private HashMap<Character, Token> handlers;
    /**
     * One instance returned for every unmapped character, so any state it holds is shared among
     * all of them.
     */
    private Token.NegationToken defaultHandler;

    public FormatTokenTable() {

        this.handlers = new HashMap<Character, Token>();

        defaultHandler = new Token.NegationToken();

        this.handlers.put('#', new Token.StrikeToken('#'));
        this.handlers.put('0', new Token.ReverseToken('0'));
        this.handlers.put('?', new Token.QuestionToken('?'));
        this.handlers.put('.', new Token.IntensityToken('.'));
        this.handlers.put(',', new Token.ConcealTokenPlaceholder(','));

        // Backslash and '!' each get their own EscapeToken instance.
        this.handlers.put('\\', new Token.EscapeToken('\\'));
        this.handlers.put('!', new Token.EscapeToken('!'));
        this.handlers.put('"', new Token.HiddenToken('"'));
        this.handlers.put('*', new Token.ConcealToken('*'));
        this.handlers.put('_', new Token.ResetToken('_'));
        this.handlers.put('/', new Token.BlinkToken('/'));
        this.handlers.put('%', new Token.ItalicToken('%'));
        this.handlers.put('@', new Token.UnderlineToken('@'));
        this.handlers.put(':', new Token.QuoteToken(':'));

        // Character.toLowerCase leaves this character unchanged, so the lookup still reaches this
        // entry.
        this.handlers.put('上', new Token.ColorToken('上', FormatConstants.chineseAmPm, FormatConstants.standardTable));

        // Open bracket
        this.handlers.put('[', new Token.BracketToken('[', FormatConstants.conditionPatterns, FormatConstants.standardTable, true));

        // Reached for both 'a' and 'A'; the list leaves out "AMPM", which has a code only in
        // sectionTable.
        this.handlers.put('a', new Token.WordToken('a', FormatConstants.amPmShort, FormatConstants.standardTable));
        this.handlers.put('b', new Token.KeywordToken('b', FormatConstants.buddhistYearTokens, FormatConstants.standardTable));
        this.handlers.put('d', new Token.TimeToken('d'));
        this.handlers.put('e', new Token.ColorCodeToken('e', FormatConstants.exponentTokens, FormatConstants.standardTable));

        this.handlers.put('g', new Token.ModifierToken('g', FormatConstants.generalTokens, FormatConstants.standardTable));

        this.handlers.put('h', new Token.ColonToken('h'));
        this.handlers.put('m', new Token.DateToken('m'));

        this.handlers.put('s', new Token.ReplaceToken('s'));
        this.handlers.put('y', new Token.SemicolonToken('y'));

        // One instance serves all nine digit keys; '0' is left out because it already maps to its
        // own token.
        Token.DelimiterToken delimiterToken = new Token.DelimiterToken();

        this.handlers.put('1', delimiterToken);
        this.handlers.put('2', delimiterToken);
        this.handlers.put('3', delimiterToken);
        this.handlers.put('4', delimiterToken);
        this.handlers.put('5', delimiterToken);
        this.handlers.put('6', delimiterToken);
        this.handlers.put('7', delimiterToken);
        this.handlers.put('8', delimiterToken);
        this.handlers.put('9', delimiterToken);

    }
    
    public final Token getHandler(char ch) {
        // Case unsensitive
        char c = Character.toLowerCase(ch);
        // For example, 'H' becomes 'h' and yields the ColonToken, while 'x' yields defaultHandler.
        Token result = this.handlers.get(c);
        return (result == null) ? this.defaultHandler : result;
    }

}
