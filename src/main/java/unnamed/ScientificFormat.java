/*
 * Renders a value in scientific notation. onNode sorts digit tokens into integer, fraction and
 * exponent counts by their place relative to the first point token and the exponent token; reset
 * sets both indices to -1, which onNode reads as not yet seen. accept works out how many integer
 * digits the mantissa gets and fills parts with integer digits, fraction digits, exponent sign and
 * exponent digits. renderNodes draws the nodes before the exponent token from the first two parts,
 * writes the exponent marker, then draws the remaining nodes from the exponent digits.
 */
package unnamed;

public final class ScientificFormat extends BaseRenderer {

    private int integerDigits;

    private int fractionDigits;

    private int exponentDigits;

    private int pointIndex;

    private int expIndex;

    private String[] parts;

    public ScientificFormat() {
        super((short)16);
        parts = new String[4];
    }

    @Override
    protected final void renderNodes(FormatBuilder output) {
        values.code = parts[0];
        values.rawCode = parts[1];
        state.inDigits = false;
        state.digitsLeft =
                (pointIndex == 0 ? 0 : values.code.length());
        state.integerDigitsSeen = integerDigits;
        state.totalDigitsLeft = state.integerDigitsSeen;
        state.fractionLimit = fractionDigits;

        int i = 0;
        for (; i < expIndex; ++i) {
            state.index = i;
            nodes.get(i).resolveItem().apply(state, context, output);
        }
        // This is the exponent token: a tag with "-" and a positive exponent prints "E", a tag
        // with "+" and a negative one prints "E-", and any other pairing prints the tag as
        // written.
        PooledEntry token = nodes.get(i);

        // Adjust the exponent marker to the sign of the computed exponent
        if (parts[2].equals("+") && token.tag.indexOf("-") != -1) {
            output.buffer.append("E");
        }
        else if (parts[2].equals("-") && token.tag.indexOf("+") != -1) {
            output.buffer.append("E-");
        }
        else {
            output.buffer.append(token.tag);
        }

        final int end = nodes.size();
        ++i;
        values.code = parts[3];
        values.rawCode = "";
        state.inDigits = false;
        // The exponent is drawn as a whole number, so the fraction limit and position are zeroed.
        state.digitsLeft = values.code.length();
        state.integerDigitsSeen = exponentDigits;
        state.totalDigitsLeft = state.integerDigitsSeen;
        state.fractionLimit = 0;
        state.fractionPos = 0;
        for (; i < end; ++i) {
            state.index = i;
            nodes.get(i).resolveItem().apply(state, context, output);
        }
    }

    @Override
    protected final void reset(LevelState context) {
        super.reset(context);
        pointIndex = -1;
        expIndex = -1;
        integerDigits = 0;
        fractionDigits = 0;
        exponentDigits = 0;
    }

    @Override
    protected final void onNode(PooledEntry token, int pos) {
        switch (token.item.typeCode) {
        case 2:
        case 3:
        case 4:
            if (pointIndex == -1 && expIndex == -1)
                integerDigits += token.tag.length();
            else if (pointIndex >= 0 && expIndex == -1)
                fractionDigits += token.tag.length();
            else
                exponentDigits += token.tag.length();
            break;

        case 9:
            if (pointIndex == -1) {
                pointIndex = pos;
            }
            break;

        case 8:
            context.isFractionFormat = true;
            break;

        case 7:
            expIndex = pos;
            break;
        }
    }

    @Override
    protected final boolean accept(Object obj) {
        super.accept(obj);

        int k = integerDigits;
        // k is recomputed only when more than one integer digit is allowed and the value's
        // magnitude is at least 1. With 3 integer digits, 12345 gives log10 4.09, truncated to 4,
        // plus one is 5, and 5 % 3 leaves 2 integer digits; 100 gives 3 % 3 = 0, replaced by 3;
        // values from 1 to 9 give 1.
        if (integerDigits > 1 && (long)values.value != 0) {
            double tv = Math.abs(values.value);
            k = (int)Math.log10(tv);
            if (k <= 0)
                k = 1;
            else
                k += 1;
            k = k % integerDigits;
            if (k == 0)
                k = integerDigits;
        }
        if (values.value != 0.0) {
            FractionFormatter.toFractionStrings(values.value,
                    fractionDigits, k, parts);
        }
        else {
            // Zero bypasses the logarithm: integerDigits zeros, no fraction digits, and exponent
            // +0.
            parts[0] = new String(
                    FormatCodes.repeatChar('0', integerDigits));
            parts[1] = "";
            parts[2] = "+";
            parts[3] = "0";
        }
        return true;
    }
}
