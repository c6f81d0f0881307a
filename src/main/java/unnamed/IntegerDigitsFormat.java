/*
 * Renders a value as integer and fraction digit strings, optionally scaled down by thousands.
 * onNode tallies digit tokens into integer or fraction counts, switching after the decimal token,
 * and counts the characters of scaling tokens as pending thousands. prepare then clears the
 * fraction flag if no digit token followed a scaling token. accept scales the value, splits the
 * formatted text at '.', and hands code, rawCode and digit limits to the shared state for
 * rendering.
 */
package unnamed;

import java.util.ArrayList;

public class IntegerDigitsFormat extends BaseRenderer {

    private int integerDigits;

    private int fractionDigits;

    private int pendingDigits;

    private int totalDigits;

    private boolean inFraction;

    private boolean trimLeading;

    public IntegerDigitsFormat() {
        this((short)512);
    }

    public IntegerDigitsFormat(short formatSize) {
        super(formatSize);
    }

    @Override
    protected final void reset(LevelState context) {
        super.reset(context);
        integerDigits = 0;
        fractionDigits = 0;
        pendingDigits = 0;
        totalDigits = 0;
        inFraction = false;
        trimLeading = false;
    }

    @Override
    public final void prepare(ArrayList<PooledEntry> nodes,
            LevelState context) {
        super.prepare(nodes, context);

        // totalDigits minus pendingDigits is how many pending units later digit tokens used up;
        // zero means no digit followed a scaling token.
        if (this.context.isFractionFormat && (totalDigits - pendingDigits) == 0)
            this.context.isFractionFormat = false;
    }

    @Override
    protected final void onNode(PooledEntry token, int pos) {
        switch (token.item.typeCode) {
        case 35:
            // a token of this kind before any integer digit enables
            // cutting surplus leading integer digits; falls through
            if (integerDigits == 0 && !trimLeading) {
                trimLeading = true;
            }
        case 2:
        case 3:
        case 4:
            // Each digit token after a scaling token uses up one pending unit and marks the format
            // as fraction-style.
            if (pendingDigits > 0) {
                pendingDigits--;
                context.isFractionFormat = true;
            }

            if (inFraction)
                fractionDigits += token.tag.length();
            else
                integerDigits += token.tag.length();
            break;

        case 6:
            context.isDefaultFormat = true;
            break;

        case 8:
            int n = token.tag.length();
            pendingDigits += n;
            totalDigits += n;
            break;

        case 9:
            inFraction = true;
            break;
        }
    }

    @Override
    protected final boolean accept(Object obj) {
        super.accept(obj);

        // Each pending unit divides by 1000: with pendingDigits 2, 1234567 becomes 1.234567 before
        // formatting to fractionDigits places.
        String nstr = FractionFormatter.formatPlain(
                values.value * Math.pow(10, pendingDigits * (-3)),
                fractionDigits,
                this.context.isDefaultFormat);

        if (state.restarted) {
            boolean zeros = true;
            for (int i = 0, len = nstr.length(); i < len; ++i) {
                if (nstr.charAt(i) != '0') {
                    zeros = false;
                    break;
                }
            }

            // Only text made solely of '0' characters clears restarted; "0.00" keeps it because of
            // the point.
            if (zeros) {
                state.restarted = false;
            }
        }

        int start = nstr.indexOf('.');
        values.code = nstr.substring(0, start >= 0 ? start : nstr.length());
        // A lone zero integer part is dropped, so "0.5" gives code "" and rawCode "5".
        if (values.code.equals("0"))
            values.code = "";

        values.rawCode = (start >= 0 ? nstr.substring(start + 1) : "");

        int len = values.code.length();

        // With trimLeading set and 3 integer digits, code "12345" keeps only its last three
        // characters, "345".
        if (trimLeading && len > integerDigits) {
            values.code = values.code.substring(len
                    - integerDigits, len);
            len = integerDigits;
        }

        state.digitsLeft = len;
        state.integerDigitsSeen = integerDigits;
        state.totalDigitsLeft = state.integerDigitsSeen;
        state.fractionLimit = fractionDigits;
        return true;
    }
}
