/*
 * Defines the tokens of a number format code. Each subclass carries a fixed typeCode and the
 * source text given through setText. apply renders a token for a value by appending to the
 * FormatBuilder buffer, reading and updating the FormatState2 shared by the tokens of one run.
 * Parts therefore have to be applied in format order: DotPart sets digitsLeft to -1, which
 * switches later DigitPart calls from the integer branch to the fraction branch, and DigitPart
 * raises pendingSeparator, which the next TextPart consumes. appendPlain writes the token back as
 * format code text, steered by CellFormatState, and appendFormatted writes a localized form from
 * LocaleManager symbols; by default both echo text unchanged.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class FormatPart {

    /**
     * Each subclass passes its own literal to the constructor, and no part changes it afterwards.
     */
    public final short typeCode;

    /**
     * Token source text assigned by setText. Several parts write once per character of it, and
     * SignPart reads its first character with no check, so it expects non-empty text.
     */
    protected String text;

    public FormatPart(short typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Appends this token's rendering for formatState's value to formatBuilder.buffer. A call can
     * leave state in formatState that steers the parts applied after it.
     */
    public abstract void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder formatBuilder);

    /**
     * Writes c once per character of text, so the output length follows the token length; for
     * example, text ".." with c ',' gives ",,".
     */
    protected final void appendRepeated(StringBuffer stringBuffer, char c) {
        for (int i = 0, len = text.length(); i < len; i++)
            stringBuffer.append(c);
    }

    public void appendPlain(StringBuffer stringBuffer, CellFormatState cellFormatState) {
        stringBuffer.append(text);
    }

    public void appendFormatted(StringBuffer stringBuffer, LevelState levelState) {
        stringBuffer.append(text);
    }

    protected final void setText(String str) {
        text = str;
    }

    public static class SignPart extends FormatPart {

        public SignPart() {
            super((short) 36);
        }

        @Override
        public final void apply(FormatState2 state, FormatContext ctx, FormatBuilder builder) {
            // A non-negative value with a token starting with '-' becomes one space, and any other
            // non-negative case echoes the text. A negative value gives one '-' per character, so
            // text "+" with -2 writes "-", and text "+" with 3 writes "+".
            char c = text.charAt(0);
            // -0.0 >= 0.0 is true, so negative zero takes the non-negative path.
            boolean flag = state.formatInfo.value >= 0.0D;
            if (flag && c == '-') {
                builder.buffer.append(' ');
            } else if (flag) {
                builder.buffer.append(text);
            } else {
                for (int i = 0; i < text.length(); i++)
                    builder.buffer.append('-');
            }
        }
    }

    /**
     * Writes nothing when applied, while the inherited appendPlain and appendFormatted still echo
     * its text.
     */
    public static class SkipPart extends FormatPart {

        public SkipPart() {
            super((short) 37);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder formatBuilder) {
        }
    }

    public static class SpacePadPart extends DigitPart {

        public SpacePadPart() {
            super((short) 35, true);
        }

        @Override
        public final void apply(FormatState2 state, FormatContext ctx, FormatBuilder builder) {
            // Padding with spaces is enabled only in the integer part. After a DotPart has set
            // digitsLeft to -1, missing fraction positions write nothing. The flag is rewritten on
            // every call, before delegating.
            fillOnMissing = state.digitsLeft >= 0;
            super.apply(state, ctx, builder);
        }

        @Override
        protected final char padChar() {
            return ' ';
        }
    }

    public static class ColonPart extends FormatPart {

        public ColonPart() {
            super((short) 34);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder formatBuilder) {
            formatBuilder.buffer.append(text);
        }

        @Override
        public final void appendPlain(StringBuffer stringBuffer, CellFormatState cellFormatState) {
            // Only the flag value 8192 gets a bare colon; every other flags value gets the escaped
            // form "\:".
            if (cellFormatState.flags == 8192) {
                stringBuffer.append(':');
            } else {
                stringBuffer.append("\\:");
            }
        }
    }

    public static class LiteralPart extends FormatPart {

        public LiteralPart() {
            super((short) 0);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder formatBuilder) {
            formatBuilder.buffer.append(text);
        }

        @Override
        public final void appendPlain(StringBuffer stringBuffer, CellFormatState cellFormatState) {
            // Each character is backslash-escaped except '¥', which is wrapped in quotes instead;
            // "a¥" becomes "\a"¥"".
            for (int i = 0, len = text.length(); i < len; i++) {
                char c = text.charAt(i);
                if (c == '¥') {
                    stringBuffer.append('"').append(c).append('"');
                } else {
                    stringBuffer.append('\\').append(c);
                }
            }

        }

        @Override
        public final void appendFormatted(StringBuffer stringBuffer, LevelState levelState) {
            for (int i = 0, len = text.length(); i < len; i++) {
                char c = text.charAt(i);
                // Characters in the first list, and letters in the second compared
                // case-insensitively, are written bare. Other characters below U+0100 get the
                // localized escape prefix, and anything higher is quoted; '#' therefore gets the
                // prefix, and 'K' stays bare.
                if ("$+-()!^~{}<>= ,\'".indexOf(c) != -1 || "cfijklopqtuvwxz".indexOf(Character.toLowerCase(c)) != -1) {
                    stringBuffer.append(c);
                } else if (c < '\u0100') {
                    stringBuffer.append(LocaleManager.symbols.resource.getString(FormatTokenType.ESCAPE)).append(c);
                } else {
                    stringBuffer.append('"').append(c).append('"');
                }
            }

        }
    }

    public static class EscapedPart extends FormatPart {

        public EscapedPart() {
            super((short) 14);
        }

        @Override
        public final void apply(FormatState2 state, FormatContext ctx, FormatBuilder builder) {
            builder.buffer.append(text);
        }

        @Override
        public final void appendPlain(StringBuffer stringBuffer, CellFormatState cellFormatState) {
            // Between a fraction's numerator and denominator the text is written as is, elsewhere every character is escaped
            if (cellFormatState.numeratorIndex != -1 && cellFormatState.currentIndex > cellFormatState.numeratorIndex
                    && cellFormatState.currentIndex <= cellFormatState.denominatorIndex) {
                // The range excludes the numerator itself and includes the denominator. A numeratorIndex of -1
                // means no range.
                super.appendPlain(stringBuffer, cellFormatState);
            } else {
                for (int i = 0, len = text.length(); i < len; i++)
                    stringBuffer.append('\\').append(text.charAt(i));
            }
        }
    }

    public static class QuotedPart extends FormatPart {

        public QuotedPart() {
            super((short) 13);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder formatBuilder) {
            formatBuilder.buffer.append(text);
        }

        @Override
        public final void appendPlain(StringBuffer stringBuffer, CellFormatState cellFormatState) {
            // When the text holds a backslash and currentLocale() returns 1041, the whole text is
            // replaced and the output is the quoted "¥". Otherwise the text is quoted as is.
            if (text.indexOf("\\") == -1 || LocaleManager.currentLocale() != 1041) {
                stringBuffer.append('"').append(text).append('"');
            } else {
                stringBuffer.append('"').append("¥\"");
            }
        }

        @Override
        public final void appendFormatted(StringBuffer stringBuffer, LevelState levelState) {
            // A half-width or full-width yen sign alone is written bare; all other text is quoted.
            if (text.equals("¥") || text.equals("￥")) {
                stringBuffer.append(text);
            } else {
                stringBuffer.append('"').append(text).append('"');
            }
        }
    }

    public static class MinutePart extends FormatPart {

        public MinutePart() {
            super((short) 6);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder formatBuilder) {
            formatBuilder.buffer.append(text);
        }
    }

    public static class SecondPart extends FormatPart {

        public SecondPart() {
            super((short) 7);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder formatBuilder) {
            formatBuilder.buffer.append(text);
        }
    }

    public static class BlankPart extends FormatPart {

        public BlankPart() {
            super((short) 5);
        }

        @Override
        public final void apply(FormatState2 state, FormatContext ctx, FormatBuilder builder) {
            // An empty formatInfo.code yields a single space in place of the token text.
            if (state.formatInfo.code.length() > 0) {
                builder.buffer.append(text);
            } else {
                builder.buffer.append(" ");
            }
        }
    }

    public static class DateBlockPart extends BracketPart {

        public DateBlockPart() {
            super((short) 18);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder formatBuilder) {
        }

        @Override
        public final void appendPlain(StringBuffer stringBuffer, CellFormatState cellFormatState) {
            // Rebuilds the tag from the sixth character of the text alone, which must be a digit
            // from 0 to 4, so "dbnum2" comes out as "[DBNum2]".
            assert text.charAt(5) >= '0' && text.charAt(5) <= '4';
            stringBuffer.append('[').append("DBNum").append(text.charAt(5)).append(']');
        }
    }

    public static class ElapsedPart extends BracketPart {

        public ElapsedPart() {
            super((short) 17);
        }

        @Override
        public final void apply(FormatState2 formatState2, FormatContext formatContext, FormatBuilder formatBuilder) {
            // Writes the text between the first character and the first '-', or the end of the
            // text when there is no dash: "xAB-12" gives "AB". One-character text writes nothing.
            int i = text.indexOf("-");
            if (i < 0) {
                i = text.length();
            }
            if (text.length() > 1) {
                formatBuilder.buffer.append(text, 1, i);
            }
        }

        @Override
        public final void appendPlain(StringBuffer stringBuffer, CellFormatState cellFormatState) {
            int i = text.indexOf('-');
            if (i == -1) {
                super.appendPlain(stringBuffer, cellFormatState);
            } else {
                // The part before the dash is kept as is. The part after it is rewritten as
                // uppercase hex with leading zeros dropped. A trailing dash with nothing after it
                // is dropped, so "$-" becomes "[$]".
                stringBuffer.append('[').append(text, 0, i);
                if (i + 1 < text.length()) {
                    int start = i + 1;
                    int end = text.length();
                    StringBuffer hexBuffer = new StringBuffer();
                    // At most the last 8 characters after the dash are read as hex digits
                    hexBuffer.append(text, end - start <= 8 ? start : end - 8, end);
                    i = hexBuffer.length();
                    int value;
                    int pos = value = 0;
                    while (pos < i) {
                        int digit;
                        if (Character.isDigit((char) (digit = hexBuffer.charAt(pos)))) {
                            digit -= 48;
                        } else if (Character.isLetter((char) digit)) {
                            digit = (Character.toLowerCase((char) digit) - Character.toLowerCase('a')) + 10;
                        } else {
                            digit -= Character.toLowerCase('a');
                        }
                        // Each digit is shifted four bits per place from the right. For "0409"
                        // that is 0*4096 + 4*256 + 0*16 + 9 = 1033.
                        value += digit << ((i - pos - 1 << 2));
                        pos++;
                    }

                    hexBuffer.setLength(0);
                    // toHexString prints the int as unsigned, so eight digits that wrap into a
                    // negative int still print in full; 1033 prints as "409", giving "[$-409]".
                    hexBuffer.append(Integer.toHexString(value));
                    value = hexBuffer.length();
                    for (int n = 0; n < value; n++) {
                        char c = hexBuffer.charAt(n);
                        if (Character.isLowerCase(c)) {
                            hexBuffer.setCharAt(n, Character.toUpperCase(c));
                        }
                    }

                    String hex = hexBuffer.toString();
                    stringBuffer.append('-').append(hex);
                }
                stringBuffer.append(']');
            }
        }
    }

    public static class ScientificPart extends BracketPart {

        public ScientificPart() {
            super((short) 16);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder formatBuilder) {
        }

        @Override
        public final void appendPlain(StringBuffer stringBuffer, CellFormatState cellFormatState) {
            // Writes nothing unless DEFAULT_PATTERNS[3] matches at the start of the text. The
            // matched text is kept verbatim as the prefix.
            Matcher matcher = Pattern.compile(TokenConfig.DEFAULT_PATTERNS[3]).matcher(text);
            String prefix;
            if (matcher.lookingAt()) {
                prefix = matcher.group();
                String rest = text.substring(matcher.end(), text.length());
                // A number in exponent form is tried first, then a plain decimal. Either match may
                // include leading whitespace.
                matcher = Pattern.compile("\\s*(-?\\d*.?\\d*[Ee]\\+?-?\\d*.?\\d*)").matcher(rest);
                if (!matcher.lookingAt()) {
                    matcher = Pattern.compile("\\s*(-?\\d*\\.?\\d*)").matcher(rest);
                }
                if (matcher.lookingAt()) {
                    rest = matcher.group();
                    double d = 0.0D;
                    try {
                        // parseDouble trims the surrounding whitespace. An empty or unparsable
                        // match leaves d at 0, so the output is the prefix followed by
                        // toFifteenDigits(0, 15).
                        d = Double.parseDouble(rest);
                    } catch (Exception ignored) {
                    }

                    rest = FractionFormatter.toFifteenDigits(d, 15);
                    stringBuffer.append('[').append(prefix).append(rest).append(']');
                } else {
                    stringBuffer.append('[').append(prefix).append('0').append(']');
                }
            }
        }
    }

    public static class ConditionPart extends BracketPart {

        public ConditionPart() {
            super((short) 15);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder formatBuilder) {
            // Writes no text. It stores the index that ColorNames gives for the text in
            // builder.formatId.
            formatBuilder.formatId = ColorNames.toColorIndex(text);
        }

        @Override
        public final void appendPlain(StringBuffer stringBuffer, CellFormatState cellFormatState) {
            // The plain form uses the standard name and appendFormatted uses the custom name; both
            // are wrapped in brackets.
            String s = ColorNames.toStandardName(text);
            stringBuffer.append("[").append(s).append("]");
        }

        @Override
        public final void appendFormatted(StringBuffer stringBuffer, LevelState levelState) {
            String s = ColorNames.toCustomName(text);
            stringBuffer.append('[').append(s).append(']');
        }
    }

    /**
     * Base for bracketed tokens: the defaults below write the text inside square brackets.
     * Subclasses override only what differs.
     */
    public static abstract class BracketPart extends FormatPart {

        public BracketPart(short typeCode) {
            super(typeCode);
        }

        @Override
        public void appendPlain(StringBuffer stringBuffer, CellFormatState cellFormatState) {
            stringBuffer.append("[").append(text).append("]");
        }

        @Override
        public void appendFormatted(StringBuffer stringBuffer, LevelState levelState) {
            stringBuffer.append("[").append(text).append("]");
        }
    }

    public static class RepeatFillPart extends FormatPart {

        public RepeatFillPart() {
            super((short) 12);
        }

        @Override
        public final void apply(FormatState2 formatState2, FormatContext formatContext, FormatBuilder formatBuilder) {
            // Writes formatInfo.text once per character of the token: token "@@" with
            // formatInfo.text "abc" gives "abcabc".
            for (int i = 0; i < text.length(); i++)
                formatBuilder.buffer.append(formatState2.formatInfo.text);
        }
    }

    public static class UnderscorePart extends FormatPart {

        public UnderscorePart() {
            super((short) 11);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder formatBuilder) {
            // Writes exactly one space whatever the token length, and nothing when the text is
            // empty.
            if (text.length() > 0) {
                boolean flag = false;
                char c = text.charAt(0);
                // Half-width characters take a plain space, all others a full-width space
                if (c >= ' ' && c <= '\177' || c >= '\uff61' && c <= '\uff9f') {
                    flag = true;
                }
                formatBuilder.buffer.append(flag ? ' ' : '　');
            }
        }

        @Override
        public final void appendPlain(StringBuffer stringBuffer, CellFormatState cellFormatState) {
            if (text.length() > 0) {
                // The plain form and the formatted form are identical: '_' followed by the first
                // character only.
                stringBuffer.append('_').append(text.charAt(0));
            }
        }

        @Override
        public final void appendFormatted(StringBuffer stringBuffer, LevelState levelState) {
            if (text.length() > 0) {
                stringBuffer.append('_').append(text.charAt(0));
            }
        }
    }

    public static class StarFillPart extends FormatPart {

        public StarFillPart() {
            super((short) 10);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder formatBuilder) {
            // Writes no text. It records the buffer position where the fill begins and the fill
            // character, which is a space when the text is empty. outputStart stays -1 after clear
            // until a StarFillPart runs.
            formatState.outputStart = formatBuilder.buffer.length();
            formatState.fillChar = text.length() > 0 ? text.charAt(0) : ' ';
        }

        @Override
        public final void appendPlain(StringBuffer stringBuffer, CellFormatState cellFormatState) {
            if (text.length() > 0) {
                stringBuffer.append('*').append(text.charAt(0));
            }
        }

        @Override
        public final void appendFormatted(StringBuffer stringBuffer, LevelState levelState) {
            if (text.length() > 0) {
                stringBuffer.append('*').append(text.charAt(0));
            }
        }
    }

    public static class DotPart extends FormatPart {

        public DotPart() {
            super((short) 9);
        }

        @Override
        public final void apply(FormatState2 formatState2, FormatContext formatContext, FormatBuilder formatBuilder) {
            // With no integer digits seen and digitsLeft not zero, the whole formatted code is
            // written before the point.
            if (formatState2.integerDigitsSeen == 0 && formatState2.digitsLeft != 0) {
                formatBuilder.buffer.append(formatState2.formatInfo.code);
            }
            // -1 sends every later DigitPart.apply into its fraction branch.
            formatState2.digitsLeft = -1;
            // Writes the locale decimal point once per character of the token.
            String s = LocaleManager.symbols.decimalPoint();
            for (int i = 0; i < text.length(); i++)
                formatBuilder.buffer.append(s);
        }

        @Override
        public final void appendPlain(StringBuffer stringBuffer, CellFormatState cellFormatState) {
            for (int i = 0, len = text.length(); i < len; i++) {
                // With flags 8192, every dot but the last is escaped, so "..." becomes "\.\..";
                // with any other flags, all dots are bare.
                if (cellFormatState.flags == 8192 && i != len - 1) {
                    stringBuffer.append("\\.");
                } else {
                    stringBuffer.append('.');
                }
            }

        }

        @Override
        public final void appendFormatted(StringBuffer stringBuffer, LevelState levelState) {
            // Only the first character of the locale decimal point is repeated.
            appendRepeated(stringBuffer, LocaleManager.symbols.decimalPoint().charAt(0));
        }
    }

    public static class TextPart extends FormatPart {

        public TextPart() {
            super((short) 8);
        }

        @Override
        public final void apply(FormatState2 state, FormatContext ctx, FormatBuilder builder) {
            // Writes a separator only when a preceding DigitPart in grouping mode left
            // pendingSeparator set. Clearing it means one flag yields one separator.
            if (state.pendingSeparator) {
                builder.buffer.append(LocaleManager.symbols.thousandsSeparator());
                state.pendingSeparator = false;
            }
        }

        @Override
        public final void appendPlain(StringBuffer stringBuffer, CellFormatState cellFormatState) {
        }

        @Override
        public final void appendFormatted(StringBuffer stringBuffer, LevelState levelState) {
            // Repeats the first character of the locale thousands separator once per character of
            // the token.
            appendRepeated(stringBuffer, LocaleManager.symbols.thousandsSeparator().charAt(0));
        }
    }

    public static class SpaceDigitPart extends DigitPart {

        public SpaceDigitPart() {
            super((short) 4, true);
        }

        @Override
        protected final char padChar() {
            return ' ';
        }
    }

    public static class ZeroDigitPart extends DigitPart {

        /**
         * fillOnMissing is true, so positions without a digit become '0'; for code "5", a later
         * "00" part writes "05".
         */
        public ZeroDigitPart() {
            super((short) 3, true);
        }

        @Override
        protected final char padChar() {
            return '0';
        }
    }

    public static class HashDigitPart extends DigitPart {

        /**
         * fillOnMissing is false and only SpacePadPart changes that flag, so missing positions
         * write nothing here.
         */
        public HashDigitPart() {
            super((short) 2, false);
        }

        @Override
        protected final char padChar() {
            return '#';
        }
    }

    static abstract class DigitPart extends FormatPart {

        /**
         * Whether positions with no digit left to place get padChar(). SpacePadPart resets it on
         * each apply.
         */
        protected boolean fillOnMissing;

        public DigitPart(short typeCode, boolean fill) {
            super(typeCode);
            fillOnMissing = fill;
        }

        @Override
        public void apply(FormatState2 state, FormatContext ctx, FormatBuilder builder) {
            // Fraction branch: each position copies the next rawCode character at fractionPos, or
            // pads once rawCode runs out. For example, rawCode "5" at fractionPos 0 with token
            // "00" gives "50".
            if (state.digitsLeft < 0) {
                int partLength = text.length();
                int fractionPos = state.fractionPos;
                int fractionLimit = state.fractionLimit;
                // fractionLimit is checked once before the loop. Once fractionPos reaches it,
                // later fraction parts write nothing, not even padding.
                if (fractionPos < fractionLimit) {
                    int rawLength = state.formatInfo.rawCode.length();
                    int start = builder.buffer.length();
                    for (int n = 0; n < partLength; n++) {
                        if (state.fractionPos < rawLength) {
                            char c = state.formatInfo.rawCode.charAt(state.fractionPos);
                            builder.buffer.append(c);
                        } else if (fillOnMissing) {
                            builder.buffer.append(padChar());
                        }
                        // fractionPos advances for padded positions too, so it counts positions
                        // consumed, not characters of rawCode read.
                        state.fractionPos++;
                    }

                    int end = builder.buffer.length();
                    // Post-processes only the range this part just wrote, using ctx.formatId.
                    NumberFormatCore.appendFormatted(builder.buffer, start, end, ctx.formatId);
                }
            } else {
                int partLength = text.length();
                int codeLength = state.formatInfo.code.length();
                int groupSize = 3;
                // Digit group size is 3, or 2 when currentLocale() returns 1081.
                if (LocaleManager.currentLocale() == 1081) {
                    groupSize = 2;
                }
                boolean firstDigits = !state.inDigits;
                state.inDigits = true;
                // The first digit part of the integer run writes, in one step, every leading digit
                // that the positions after it cannot hold.
                if (firstDigits && codeLength >= state.integerDigitsSeen) {
                    // After this subtraction, totalDigitsLeft counts the positions after this
                    // part.
                    state.totalDigitsLeft -= partLength;
                    if (state.totalDigitsLeft <= state.digitsLeft) {
                        // Takes the first digitsLeft - totalDigitsLeft characters. For code
                        // "12345" with parts "0" and "00", totalDigitsLeft goes from 3 to 2, so
                        // "123" is written here and the next part writes "45".
                        String digits = NumberFormatCore.formatSubstring(state.formatInfo.code, 0, state.digitsLeft - state.totalDigitsLeft, ctx.formatId);
                        if (ctx.isFractionFormat) {
                            int pos;
                            // A leading partial group of length % groupSize comes first. Each full
                            // group after it is preceded by the separator, so "1234567" becomes
                            // "1,234,567", and "123456" starts with no partial group and gives
                            // "123,456". Since pos starts at length % groupSize and steps by
                            // groupSize, pos + groupSize never passes the length.
                            if ((pos = digits.length() % groupSize) > 0) {
                                builder.buffer.append(digits, 0, pos);
                                state.digitsLeft -= pos;
                            }
                            String separator = LocaleManager.symbols.thousandsSeparator();
                            for (; pos < digits.length(); pos += groupSize) {
                                if (pos > 0) {
                                    builder.buffer.append(separator);
                                }
                                builder.buffer.append(digits, pos, pos + groupSize);
                                state.digitsLeft -= groupSize;
                            }

                            // Set even when no digits were written, so the next TextPart writes a
                            // separator.
                            state.pendingSeparator = true;
                        } else {
                            builder.buffer.append(digits);
                            state.digitsLeft -= digits.length();
                        }
                    }
                } else {
                    int start = builder.buffer.length();
                    boolean appended = false;
                    for (int n = 0; n < partLength; n++) {
                        // A position takes a digit only once the positions still left are no more
                        // than the digits still unwritten. codeLength - digitsLeft then indexes
                        // the leftmost unwritten digit; for code "5" with part "00", the first
                        // position pads and the second writes '5'.
                        if (state.totalDigitsLeft <= state.digitsLeft) {
                            char digit = state.formatInfo.code.charAt(codeLength - state.digitsLeft);
                            builder.buffer.append(digit);
                            state.digitsLeft--;
                            appended = true;
                        } else if (fillOnMissing) {
                            builder.buffer.append(padChar());
                        }
                        state.totalDigitsLeft--;
                    }

                    NumberFormatCore.appendFormatted(builder.buffer, start, builder.buffer.length(), ctx.formatId);
                    // In grouping mode, a separator is requested after any part that wrote or
                    // padded something.
                    if (ctx.isFractionFormat && (fillOnMissing || appended)) {
                        state.pendingSeparator = true;
                    }
                    // The request is dropped once no positions remain, so no separator follows the
                    // last group.
                    if (state.totalDigitsLeft <= 0) {
                        state.pendingSeparator = false;
                    }
                }
            }
        }

        @Override
        public void appendPlain(StringBuffer stringBuffer, CellFormatState cellFormatState) {
            // digitCount counts the digit positions still to be written back; when it is zero or
            // less, the text is echoed unchanged.
            if (cellFormatState.digitCount > 0) {
                if (!cellFormatState.hasInnerFill) {
                    stringBuffer.append(text);
                    cellFormatState.digitCount -= text.length();
                } else {
                    // The first token of a short code is preceded by "#," and enough '#' to make
                    // one full group of three. savedDigitCount 1 with "0" gives #,##0.
                    if (cellFormatState.digitCount == cellFormatState.savedDigitCount && cellFormatState.savedDigitCount <= 3) {
                        stringBuffer.append('#').append(',');
                        for (int i = 3 - cellFormatState.savedDigitCount; i-- > 0; ) {
                            stringBuffer.append('#');
                        }
                    }
                    int j = 0;
                    for (int k = text.length(); j < k; j++) {
                        char c = text.charAt(j);
                        stringBuffer.append(c);
                        cellFormatState.digitCount--;
                        // A ',' follows whenever the remaining count is a positive multiple of 3:
                        // digitCount 4 with text "0000" gives "0,000".
                        if (cellFormatState.digitCount % 3 == 0 && cellFormatState.digitCount > 0) {
                            stringBuffer.append(',');
                        }
                    }

                }
            } else {
                super.appendPlain(stringBuffer, cellFormatState);
            }
            // Text held in pendingText is written after this part only when it is the last numeric
            // token of a fraction, exponent or number section (kinds 8, 16, 512). It is then emptied, so it
            // appears once.
            if (cellFormatState.pendingText.length() > 0) {
                boolean flag = false;
                switch (cellFormatState.flags) {
                    case 8:
                        flag = cellFormatState.currentIndex == cellFormatState.lastNumericIndex;
                        break;
                    case 16:
                        flag = cellFormatState.currentIndex == cellFormatState.lastNumericIndex;
                        break;
                    case 512:
                        flag = cellFormatState.currentIndex == cellFormatState.lastNumericIndex;
                        break;
                    default:
                        flag = false;
                }
                if (flag) {
                    stringBuffer.append(cellFormatState.pendingText);
                    cellFormatState.pendingText.setLength(0);
                }
            }
        }

        protected abstract char padChar();
    }

    public static class GeneralPart extends FormatPart {

        public GeneralPart() {
            super((short) 1);
        }

        @Override
        public final void apply(FormatState2 state, FormatContext ctx, FormatBuilder builder) {
            // Text held by the result is written as is. Both numeric paths write only the
            // magnitude, taking the absolute value in one path and stripping a leading '-' in the
            // other.
            if (state.formatInfo.hasText()) {
                builder.buffer.append(state.formatInfo.text);
            } else if (ctx.numericCode != 0 || NumeralShape.isExtendedRange(ctx.formatId)) {
                double d = Math.abs(state.formatInfo.value);
                String s = NumberFormatCore.formatWithType(ctx.numericCode, ctx.formatId, ctx.isDateCode, d);
                LocaleManager.symbols.appendEscaped(builder.buffer, s);

            } else {
                String formatted = NumberFormatCore.formatNumber(ctx.formatId, state.formatInfo.value, ctx.width);
                // An empty formatted string writes nothing.
                if (formatted.length() > 0) {
                    int i = formatted.charAt(0) != '-' ? 0 : 1;
                    LocaleManager.symbols.appendEscaped(builder.buffer, formatted.substring(i));
                }
            }
        }

        @Override
        public final void appendPlain(StringBuffer stringBuffer, CellFormatState cellFormatState) {
            // The plain form is the fixed keyword, whatever the locale; appendFormatted uses the
            // localized resource string instead.
            stringBuffer.append("General");
        }

        @Override
        public final void appendFormatted(StringBuffer stringBuffer, LevelState levelState) {
            stringBuffer.append(LocaleManager.symbols.resource.getString(FormatTokenType.GENERAL));
        }
    }
}
