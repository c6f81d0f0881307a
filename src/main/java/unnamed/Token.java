/*
 * Turns pieces of a format string into typed tokens: each subclass reads characters at an offset,
 * reports how many it consumed, and wraps the consumed text and a registry element in a pooled
 * entry. Both parse entry points run one pipeline: clear resets per-call fields, scan sets text
 * and matchLength, buildResult picks a type code (lookupType, else the default) and fills result,
 * and applyFlags ORs bits into the shared LevelState. Only parse runs validate, which can throw
 * SourceAnalyzeException before any result or flag is set. Each instance keeps its per-call state
 * in fields, so a token must finish one parse before the next, and every call replaces result.
 * KeyedToken adds matching against a key table, with subclasses that fall back to character runs
 * or regular expressions.
 */
package unnamed;

import unnamed.FormatConstants.CodeTable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the tokens that each scan a part of a given string.
 * <br> contains a list of child classes,
 * each child class has its own way to tokenize a subpart of the given string
 * in {@link Token#parse}; after a successful parse the
 * {@link PooledEntry} is available by {@link Token#result}
 */
public abstract class Token {

    /**
     * Character the default scan compares against; when ignoreCase is set, its opposite-case
     * letter also matches.
     */
    protected final char     symbol;
    /**
     * Code used when lookupType returns a negative value; when this is itself -1, a result is
     * built only if the lookup succeeds.
     */
    protected final short    defaultType;
    /**
     * Consumed substring, or for the delimited subclasses only the part between the delimiters, so
     * its length can differ from matchLength.
     */
    protected       String   text;
    protected       boolean  ignoreCase;
    /**
     * Characters consumed from start; returned by both parse methods, and counts delimiters where
     * a subclass has them.
     */
    protected       int      matchLength;
    /**
     * Set by buildResult before applyFlags runs, so applyFlags overrides can branch on it.
     */
    protected       short    tokenType;  // -1 while unknown
    /**
     * Null after clear, and stays null when nothing was consumed or the resolved code is negative,
     * so callers must check it.
     */
    public          PooledEntry result;

    public Token(char symbol, short defaultType) {
        this.symbol = symbol;
        this.defaultType = defaultType;
        this.text = "";
    }

    /**
     * Runs last in both pipelines, even when nothing matched and result is null, so the flag bits
     * are set for a zero-length match too.
     */
    protected abstract void applyFlags(LevelState state);

    /**
     * Returns the consumed length; a throw from validate leaves result null and state unchanged
     * because buildResult and applyFlags have not run yet.
     */
    public final int parse(String text, int start, int end, LevelState state) {
        this.clear();
        // Case-insensitive by default; subclasses that override scan and reset ignoreCase to false
        // are not affected by this setting.
        this.ignoreCase = true;
        this.scan(text, start, end);
        this.validate();
        this.buildResult();
        this.applyFlags(state);
        return this.matchLength;
    }

    /**
     * Same pipeline as parse but with caller-chosen case handling and no validate step, so input
     * that parse rejects still produces a result here.
     */
    public final int parseWithCase(
            final String text,
            final int start,
            final int end,
            final boolean ignoreCase,
            final LevelState state) {
        this.clear();
        this.ignoreCase = ignoreCase;
        this.scan(text, start, end);
        this.buildResult();
        this.applyFlags(state);
        return this.matchLength;
    }

    /**
     * Subclasses that keep extra per-call fields extend this and must call it first; tokenType -1
     * means no lookup has run.
     */
    protected void clear() {
        this.text = "";
        this.matchLength = 0;
        this.tokenType = -1;
        this.result = null;
    }

    /**
     * The third parameter is an exclusive end index compared against offset, whatever its name.
     * Example: symbol 'y', ignoreCase true, text "YYyd", start 0, end 4: three characters match,
     * 'd' stops the loop, matchLength becomes 3 and text "YYy".
     */
    protected void scan(final String text, final int start, final int length) {
        int offset = start;
        while (offset < length) {
            final char next = text.charAt(offset);
            // note if ignore case, upper case or lower case all acceptable for char symbol
            if (next != this.symbol && (!this.ignoreCase || this.symbol != (Character.isUpperCase(next)? Character.toLowerCase(next) : Character.toUpperCase(next)))) {
                break;
            }
            // Adds to the value already in matchLength, which relies on clear having zeroed it.
            ++this.matchLength;
            ++offset;
        }
        this.text = text.substring(start, start + this.matchLength);
    }

    /**
     * Accepts everything by default; subclasses throw SourceAnalyzeException to reject a scan, and
     * only parse calls this.
     */
    protected void validate() { }

    /**
     * Example: lookupType gives -1 and defaultType is 42, so tokenType is 42; with matchLength 2,
     * a pooled entry is obtained, tagged with the text and given the element registered for 42.
     * With matchLength 0, tokenType is still set but result stays null.
     */
    private void buildResult() {
        final short type = this.lookupType();
        this.tokenType = type < 0 ? this.defaultType : type;
        if (this.matchLength > 0 && this.tokenType >= 0) {
            this.result = PooledEntry.obtain();
            this.result.tag = this.text.toString();
            this.result.item = ElementRegistry.getElement(this.tokenType);
        }
    }

    /**
     * The -1 here means no override, so buildResult falls back to defaultType.
     */
    protected short lookupType() { return (short) -1; }

    /* 
     * Concrete actual implements
     */

    public static final class AmpersandToken extends Token {
        public AmpersandToken(char symbol) {
            super(symbol, (short) 38);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
        @Override
        protected final void scan(String text, int start, int end) {
            // Forces an exact-case run even when called through parse, which sets ignoreCase to
            // true just before.
            this.ignoreCase = false;
            super.scan(text, start, end);
        }
    }

    public static final class StarToken extends Token {
        public StarToken(char symbol) {
            super(symbol, (short) 42);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
    }

    public static final class PlusToken extends Token {
    
        public PlusToken(char symbol) {
            super(symbol, (short) 43);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
        @Override
        protected final void scan(String text, int start, int end) {
            this.ignoreCase = false;
            super.scan(text, start, end);
        }
        @Override
        protected final short lookupType() {
            // Because the scan is exact-case, the first character always equals symbol, so code 26
            // replaces the default 43 exactly when the token was built with 'm'.
            return this.text.charAt(0) == 'm' ? (short) 26 : super.lookupType();
        }
    }

    public static final class CommaToken extends Token {
    
        public CommaToken(char symbol) {
            super(symbol, (short) 44);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
    }

    public static final class DashToken extends Token {
        public DashToken(char symbol) {
            super(symbol, (short) 45);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
    }

    /**
     * Same code and flag as DashToken; the only difference is the exact-case scan below.
     */
    public static final class MinusToken extends Token {
        public MinusToken(char symbol) {
            super(symbol, (short) 45);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
        @Override
        protected final void scan(String text, int start, int end) {
            this.ignoreCase = false;
            super.scan(text, start, end);
        }
    }

    public static final class OpenParenToken extends Token {
        public OpenParenToken(char symbol) {
            super(symbol, (short) 40);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
    }

    public static final class CloseParenToken extends Token {
        public CloseParenToken(char symbol) {
            super(symbol, (short) 41);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
    }

    public static final class QuoteToken extends Token {
        public QuoteToken(char symbol) {
            super(symbol, (short) 34);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x80;
        }
    }

    public static final class HashToken extends Token {
        public HashToken(char symbol) {
            super(symbol, (short) 35);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x200;
        }
    }

    public static final class PercentToken extends Token {
        public PercentToken(char symbol) {
            super(symbol, (short) 37);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x80;
        }
    }

    public static final class DollarToken extends Token {
        public DollarToken(char symbol) {
            super(symbol, (short) 36);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            // Besides the flag bit, clears the restarted field of the shared state.
            state.restarted = false;
            state.indent |= 0x80;
        }
    }

    public static final class UnderlineToken extends Token {
        public UnderlineToken(char symbol) {
            super(symbol, (short) 12);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.bold = true;
            state.indent |= 0x40;
        }
    }

    public static final class CaretToken extends Token {
        public CaretToken(char symbol) {
            super(symbol, (short) 46);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
        @Override
        protected final void scan(String text, int start, int end) {
            this.ignoreCase = false;
            super.scan(text, start, end);
        }
    }

    public static final class SemicolonToken extends Token {
        public SemicolonToken(char symbol) {
            super(symbol, (short) 22);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
    }

    public static final class DateToken extends Token {
        public DateToken(char symbol) {
            super(symbol, (short) 26);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
        @Override
        protected final short lookupType() {
            // Runs longer than two characters take code 23; one or two fall back to the default
            // 26. Example: matchLength 3 gives 23, matchLength 2 gives -1 and so 26.
            return this.matchLength > 2 ? (short) 23 : (short) -1;
        }
    }

    public static final class TimeToken extends Token {
        public TimeToken(char symbol) {
            super(symbol, (short) 24);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
        @Override
        protected final short lookupType() {
            // Same length rule as DateToken: a run of three or more gives 31, shorter runs keep
            // the default 24.
            return this.matchLength >  2 ? (short) 31 : (short) -1;
        }
    }

    public static final class ColonToken extends Token {
        public ColonToken(char symbol) {
            super(symbol, (short) 25);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
    }

    public static final class ReplaceToken extends Token {
        public ReplaceToken(char symbol) {
            super(symbol, (short) 27);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
    }

    public static final class DelimiterToken extends Token {
        public DelimiterToken() {
            super('d', (short) 14);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x80;
        }
        /**
         * Consumes exactly one character of any kind, ignoring symbol and case; start must be a
         * valid index into text or substring throws.
         */
        @Override
        protected final void scan(String text, int start, int end) {
            ++this.matchLength;
            this.text = text.substring(start, start + 1);
        }
    }

    public static final class NegationToken extends Token {
        public NegationToken() {
            super('p', (short) 0);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x80;
        }
        /**
         * Same one-character consumption as DelimiterToken, whatever the character is.
         */
        @Override
        protected final void scan(String text, int start, int end) {
            ++this.matchLength;
            this.text = text.substring(start, start + 1);
        }
        @Override
        protected final void validate() {
            // Only parse rejects an 'N' or 'n'; parseWithCase lets it through.
            if ("Nn".indexOf(this.text.charAt(0)) != -1) {
                throw new SourceAnalyzeException();
            }
        }
    }

    public static final class RepeatedCharToken extends Token {
        char runChar;
        public RepeatedCharToken() {
            super('p', (short) 0);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x80;
        }
        /**
         * Counts a run of runChar compared exactly, with no case folding; symbol and ignoreCase
         * play no part here.
         */
        @Override
        protected final void scan(String text, int start, int end) {
            int offset = start;
            while (offset < end) {
                if (text.charAt(offset) != this.runChar) {
                    break;
                }
                ++this.matchLength;
                ++offset;
            }
            this.text = text.substring(start, start + this.matchLength);
        }
    }

    /**
     * Keys are tried in array order and the first one matching at start wins, so with keys {"ab",
     * "abc"} the input "abcd" matches "ab"; a longer key must come before its prefixes to be
     * chosen.
     */
    public abstract static class KeyedToken extends Token {
    
        protected final String[]    keys;
        protected final CodeTable   codes;
        /**
         * When true, a scan that matches no key consumes nothing rather than falling back to a run
         * of symbol.
         */
        protected final boolean     keyOnly;
        /**
         * Key that matched in the last scan; null after clear and after a fallback run.
         */
        protected String    matchedKey;

        public KeyedToken(char symbol, short defaultType, final String[] keys, final CodeTable codes) {
            this(symbol, defaultType, keys, codes, false);
        }

        public KeyedToken(
                final char symbol,
                final short defaultType,
                final String[] keys,
                final CodeTable codes,
                final boolean keyOnly) {
            super(symbol, defaultType);
            this.keys = keys;
            this.codes = codes;
            this.keyOnly = keyOnly;
            // init runs inside this constructor, before any subclass constructor body, so
            // overrides may rely only on the fields assigned above.
            this.init();
        }

        /**
         * Scans only: no validate, lookup, result or flags. text and matchedKey are left set for
         * the caller to read, and result is null after clear.
         */
        public final boolean matches(String text, int start, int end, boolean ignoreCase) {
            this.clear();
            this.ignoreCase = ignoreCase;
            this.scan(text, start, end);
            return this.matchLength > 0;
        }
        @Override
        protected void clear() {
            super.clear();
            this.matchedKey = null;
        }
        @Override
        protected void scan(final String text, final int start, final int end) {
            for (String key : this.keys) {
                // Only the region starting at start is tested; end is not passed to the matcher.
                if (RegionMatcher.regionMatches(text, start, key, this.ignoreCase)) {
                    this.matchLength = key.length();
                    this.text = text.substring(start, this.matchLength + start);
                    this.matchedKey = key;
                    break;
                }
            }
            // The fallback run adds to matchLength, which is still 0 here, and leaves matchedKey
            // null.
            if (this.matchLength == 0 && !this.keyOnly) {
                super.scan(text, start, end);
            }
        }

        protected void init() {}

        @Override
        protected short lookupType() {
            // The code comes from the table for matchedKey, which is null after a fallback run.
            return this.codes.getCode(this.matchedKey);
        }
    }

    public static final class ModifierToken extends KeyedToken {
    
        public ModifierToken(char symbol, final String[] keys, final CodeTable codes) {
            super(symbol, (short) 19, keys, codes);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            // Code 1 adds bit 1, the default code 19 adds 0x2000, and any other code leaves indent
            // as it was.
            switch (this.tokenType) {
                case 1:
                    state.indent |= 1;
                    break;
                case 19:
                    state.indent |= 0x2000;
                    break;
                default:
                    state.indent = (short) state.indent;
                    break;
            }
        }
    }

    public static final class KeywordListToken extends KeyedToken {
        public KeywordListToken(char symbol, final String[] keys, final CodeTable codes) {
            // With keyOnly true and default -1, a result is built only when a key matches and the
            // table gives it a non-negative code.
            super(symbol, (short) -1, keys, codes, true);
        }

        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 1;
        }
    }

    /**
     * A run of 'a' (or 'A') in a date code: an AM/PM marker key takes its code, "aaa" and
     * "aaaa" a weekday name (32), and shorter runs go to the repeat element (39).
     */
    public static final class LetterRunToken extends KeyedToken {
        public LetterRunToken(char symbol, final String[] keys, final CodeTable codes) {
            super(symbol, (short) 39, keys, codes);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
        @Override
        protected final short lookupType() {
            // matchedKey is null only when the scan fell back to a run of symbol.
            if (this.matchedKey != null) {
                return this.codes.getCode(this.matchedKey);
            }
            return this.matchLength > 2 ? (short) 32 : (short) -1;
        }
    }

    /** A run of 'W' in a date code: the weekday as one character each (46). */
    public static final class DotToken extends Token {
        public DotToken(char symbol) {
            super(symbol, (short) 46);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
    }

    public static final class StrikeToken extends Token {
        public StrikeToken(char symbol) {
            super(symbol, (short) 2);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x200;
        }
    }

    public static final class ReverseToken extends Token {
        public ReverseToken(char symbol) {
            super(symbol, (short) 3);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            // The OR in the first branch changes nothing, so in effect 0x200 is added only when
            // 0x2000 is not already set.
            if ((state.indent & 0x2000) > 0) {
                state.indent |= 0x2000;
            } else {
                state.indent |= 0x200;
            }
        }
    }

    public static final class QuestionToken extends Token {
        public QuestionToken(char symbol) {
            super(symbol, (short) 4);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x200;
        }
        @Override
        protected final void validate() {
            // When symbol is not '?', the tag is rewritten to the same number of question marks,
            // so "##" becomes "??"; only parse reaches this.
            if (this.text.charAt(0) != '?') {
                this.text = new String(FormatCodes.repeatChar('?', this.text.length()));
            }
        }
    }

    public static final class IntensityToken extends Token {
        public IntensityToken(char symbol) {
            super(symbol, (short) 9);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            // Adds 0x40 when 0x2000 is already set, and 0x200 otherwise.
            if ((state.indent & 0x2000) > 0) {
                state.indent |= 0x40;
            } else {
                state.indent |= 0x200;
            }
        }
    }

    public static final class ConcealToken extends Token {
        public ConcealToken(char symbol) {
            super(symbol, (short) 10);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x80;
            state.italic = true;
        }
        @Override
        protected final void scan(String text, int start, int end) {
            // Consumes the character at start plus the next one, keeping only the next one as
            // text; start is not checked against symbol. Example: "_x" with start 0, end 2 gives
            // text "x" and matchLength 2. At the end of input, matchLength is 1 and text stays
            // empty.
            if (start + 1 < end) {
                this.text = text.substring(start + 1, start + 2);
                this.matchLength = 2;
            } else {
                this.matchLength = 1;
            }
        }
        @Override
        protected final void validate() {
            // Rejects the one-character case; under parseWithCase that case still builds a result
            // with an empty tag.
            if (this.matchLength < 2) {
                throw new SourceAnalyzeException();
            }
        }
    }

    public static final class ConcealTokenPlaceholder extends Token {

        public ConcealTokenPlaceholder(char symbol) {
            super(symbol, (short) 8);
        }

        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x80;
        }
    }

    public static final class ResetToken extends Token {
        public ResetToken(char symbol) {
            super(symbol, (short) 11);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x80;
        }
        @Override
        protected final void scan(String text, int start, int end) {
            // Same two-character rule as ConcealToken: the following character becomes the text,
            // and the last position yields matchLength 1.
            if (start + 1 < end) {
                this.text = text.substring(start + 1, start + 2);
                this.matchLength = 2;
            } else {
                this.matchLength = 1;
            }
        }
        @Override
        protected final void validate() {
            if (this.matchLength < 2) {
                throw new SourceAnalyzeException();
            }
        }
    }

    public static final class BlinkToken extends Token {
        public BlinkToken(char symbol) {
            super(symbol, (short) 5);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 8;
        }
    }

    public static final class ItalicToken extends Token {
        public ItalicToken(char symbol) {
            super(symbol, (short) 6);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 4;
        }
    }

    public static final class KeywordToken extends KeyedToken {

        public KeywordToken(char symbol, final String[] keys, final CodeTable codes) {
            super(symbol, (short) 21, keys, codes);
        }

        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x2000;
        }
    }

    public static final class ColorToken extends KeyedToken {
    
        public ColorToken(char symbol, final String[] keys, final CodeTable codes) {
            super(symbol, (short) 0, keys, codes);
        }

        public ColorToken(char symbol, final String[] keys, final CodeTable codes, boolean keyOnly) {
            super(symbol, (short) -1, keys, codes, keyOnly);
        }

        @Override
        protected final void applyFlags(LevelState state) {
            if (this.tokenType == 33) {
                state.indent |= 0x2000;
            } else {
                state.indent |= 0x80;
            }
        }
    }

    public static final class HiddenToken extends Token {

        /**
         * Set by scan when a closing symbol is found; validate reads it.
         */
        private boolean closed;

        public HiddenToken(char symbol) {
            super(symbol, (short) 13);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x80;
        }
        @Override
        protected final void scan(String text, int start, int end) {
            // Searches for the next occurrence of symbol from start + 1 up to the end of the whole
            // string, ignoring end. Example: symbol '|', text "|ab|c", start 0 gives text "ab" and
            // matchLength 4, both delimiters included.
            this.closed = false;
            for (int i = start + 1; i < text.length(); ++i) {
                if (text.charAt(i) == this.symbol) {
                    this.closed = true;
                    break;
                }
                ++this.matchLength;
            }
            this.text = text.substring(start + 1, start + 1 + this.matchLength);
            this.matchLength += 2;
        }
        @Override
        protected final void validate() {
            // An unclosed run makes parse throw; the content up to the end of the string has
            // already been taken as text.
            if (!this.closed) {
                throw new SourceAnalyzeException();
            }
        }
    }

    public static final class EscapeToken extends Token {
        public EscapeToken(char symbol)  {
            super(symbol, (short) 0);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            state.indent |= 0x80;
        }
        @Override
        protected final void scan(String text, int start, int end) {
            // Same two-character rule as ConcealToken: consumes the character at start and the
            // next one, keeping the next as text.
            if (start + 1 < end) {
                this.matchLength = 2;
                this.text = text.substring(start + 1, start + 2);
            } else {
                this.matchLength = 1;
            }
        }
        @Override
        protected final void validate() {
            if (this.matchLength < 2) {
                throw new SourceAnalyzeException();
            }
        }
    }

    public static class WordToken extends KeyedToken {
    
        public WordToken(char symbol, final String[] keys, final CodeTable codes) {
            super(symbol, (short) 0, keys, codes);
        }

        @Override
        protected final void applyFlags(LevelState state) {
            // Codes 32, 33 and 39 add 0x2000; every other code, including the default 0, adds
            // 0x80.
            switch (this.tokenType) {
                case 32:
                case 33:
                case 39:
                    state.indent |= 0x2000;
                    break;
                default:
                    state.indent |= 0x80;
                    break;
            }
        }

        @Override
        protected final void scan(String text, int start, int end) {
            // Always case-insensitive, overriding the flag passed to parseWithCase.
            this.ignoreCase = true;
            super.scan(text, start, end);
            // give back the last char when a key starts there
            if (this.matchedKey == null && this.matchLength > 1 && this.matchLength + start < end) {
                for (String key : this.keys) {
                    if (RegionMatcher.regionMatches(text, this.matchLength + start - 1, key, true)) {
                        this.text = this.text.substring(0, this.matchLength - 1);
                        --this.matchLength;
                        break;
                    }
                }
            }
        }

        @Override
        protected short lookupType() {
            final short type = super.lookupType();
            // A run with no table code that is longer than two characters gets 32. Example: a
            // three-character fallback run gives 32, and a two-character one keeps -1 and so the
            // default 0.
            return (type == -1 && this.matchLength > 2) ? (short) 32 : type;
        }
    }

    public static final class BracketToken extends KeyedToken {

        /**
         * Built by init from keys in the same order, so groupIndex indexes both arrays.
         */
        private Pattern[]   patterns;
        /**
         * -1 after clear; in bracketed mode it is set from the first inner character, otherwise it
         * ends at the index of the first pattern that matches.
         */
        private int         groupIndex;
        private Matcher     matcher;
        private boolean     closed;
        /**
         * Chooses selection by first character (true) or by the regular-expression keys (false).
         */
        private final boolean bracketed;

        public BracketToken(
                final char symbol,
                final String[] keys,
                final CodeTable codes,
                final boolean bracketed) {
            super(symbol, (short) -1, keys, codes);
            this.bracketed = bracketed;
        }

        @Override
        protected final void applyFlags(LevelState state) {
            // Every bracket adds 0x80; groups 4 to 6 also add 0x2000, and groups 0 and 2 store
            // text into prefix or suffix.
            state.indent |= 0x80;
            switch (this.groupIndex) {
                case 0:
                    if (this.bracketed) {
                        // Example: text "$x-ab" gives prefix "ab"; without a '-' the prefix is
                        // left unchanged.
                        final int index = this.text.indexOf('-');
                        if (index >= 0) {
                            state.prefix = this.text.substring(index + 1);
                        }
                    } else {
                        // Reads the first capture group of the pattern that matched, so a key used
                        // for group 0 must define one.
                        state.prefix = this.matcher.group(1);
                    }
                    break;
                case 2:
                    if (this.bracketed) {
                        // Takes everything after the first 'm': "Dxmyz" gives "yz"; with no 'm',
                        // indexOf gives -1 and the whole text is kept.
                        state.suffix = this.text.substring(this.text.indexOf('m') + 1);
                    } else {
                        state.suffix = this.matcher.group(1);
                    }
                    break;
                case 4:
                case 5:
                case 6:
                    state.indent |= 0x2000;
                    break;
                default: break;
            }
        }

        @Override
        protected final void clear() {
            super.clear();
            // Starting at -1 makes the first increment in the pattern loop select index 0.
            this.groupIndex = -1;
            this.matcher = null;
        }

        @Override
        protected final void scan(final String text, final int start, final int end) {
            // Searches for ']' from start + 1 to the end of the string, ignoring end and symbol.
            // Example: "[h]" gives text "h" and matchLength 3, and bracketed mode then picks group
            // 4.
            this.closed = false;
            for (int i = start + 1; i < text.length(); ++i) {
                if (text.charAt(i) == ']') {
                    this.closed = true;
                    break;
                }
                ++this.matchLength;
            }
            this.text = text.substring(start + 1, start + 1 + this.matchLength);
            this.matchLength += 2;

            if (this.bracketed) {
                // groupIndex is chosen by the first char inside the brackets
                final char first = this.text.charAt(0);
                switch (first) {
                    case 'h':
                        this.groupIndex = 4;
                        break;
                    case 'm':
                        this.groupIndex = 5;
                        break;
                    case 's':
                        this.groupIndex = 6;
                        break;
                    case '>':
                    case '=':
                    case '<':
                        this.groupIndex = 3;
                        break;
                    case 'D':
                        this.groupIndex = 2;
                        break;
                    case '$':
                        this.groupIndex = 0;
                        break;
                    default:
                        this.groupIndex = 1;
                        break;
                }
                // Indexes keys by groupIndex, so bracketed mode needs at least seven keys. matcher
                // is cleared so applyFlags uses the text instead.
                this.matchedKey = this.keys[this.groupIndex];
                this.matcher = null;
            } else { // take the key of the first pattern matching at the start
                for (Pattern pattern : this.patterns) {
                    // After a full miss, groupIndex is the last index, matchedKey stays null and
                    // validate rejects the bracket.
                    ++this.groupIndex;
                    this.matcher = pattern.matcher(this.text);
                    // lookingAt anchors the match at the start of the inner text but does not
                    // require the pattern to cover all of it.
                    if (this.matcher.lookingAt()) {
                        this.matchedKey = this.keys[this.groupIndex];
                        break;
                    }
                }
            }
        }
        @Override
        protected final void init() {
            this.patterns = new Pattern[this.keys.length];
            for (int i = 0; i < this.keys.length; ++i) {
                // Case-insensitive, so the keys match inner text in either case, as when their
                // literals were compared directly.
                this.patterns[i] = Pattern.compile(this.keys[i], Pattern.CASE_INSENSITIVE);
            }
        }
        @Override
        protected final void validate() {
            // The closing check comes first, so an unclosed bracket is reported before the key or
            // capture is checked.
            if (!this.closed) {
                throw new SourceAnalyzeException("bracket not encolsed");
            }
            // Only in regex mode, for group 1 with a capture group: a captured value that took
            // part in the match must pass ColorNames.isValidIndex.
            if (this.groupIndex == 1 && this.matcher != null && this.matcher.groupCount() > 0) {
                final String m0 = this.matcher.group(1);
                if (m0 != null && !ColorNames.isValidIndex(m0)) {
                    throw new SourceAnalyzeException("outer color to inner color fail!");
                }
            }

            if (this.matchedKey == null) {
                throw new SourceAnalyzeException("not recognised format!");
            }
        }
    }

    public static final class ConcealMarkerToken extends WordToken {

        private String symbolText;
        /**
         * Three lowercase copies of symbol, compared against the consumed text in lookupType.
         */
        private String lowerRun;

        public ConcealMarkerToken(final char symbol, final String[] keys, final CodeTable codes) {
            super(symbol, keys, codes);
            this.symbolText = Character.toString(symbol);
            final char lower = Character.toLowerCase(symbol);
            this.lowerRun = new String(new char[]{lower, lower, lower});
        }

        @Override
        protected final short lookupType() {
            // Replaces WordToken's longer-than-two rule. Example: symbol 'E' with fallback text
            // "ee" contains neither "E" nor "eee", so the code stays -1 and the default 0 applies;
            // "eee" gives 39.
            final short type = this.codes.getCode(this.matchedKey);
            return type == -1 && (this.text.indexOf(this.symbolText) >= 0 || this.text.indexOf(this.lowerRun) >= 0)
                    ? (short) 39 : type;
        }
    }

    public static final class ColorCodeToken extends KeyedToken {
        public ColorCodeToken(char symbol, String[] keys, CodeTable codes) {
            super(symbol, (short) 20, keys, codes);
        }
        @Override
        protected final void applyFlags(LevelState state) {
            // Code 7 adds 0x10; every other code, including the default 20, adds 0x2000.
            switch (this.tokenType) {
                case 7:
                    state.indent |= 0x10;
                    break;
                default:
                    state.indent |= 0x2000;
                    break;
            }
        }
        @Override
        protected final void scan(String text, int start, int end) {
            // Forces exact-case key and run matching, whatever flag the caller passed.
            this.ignoreCase = false;
            super.scan(text, start, end);
        }
        @Override
        protected final void validate() {
            // Rejects input where neither a key nor a run of symbol consumed anything.
            if (this.matchLength == 0) {
                throw new SourceAnalyzeException();
            }
        }
    }

}
