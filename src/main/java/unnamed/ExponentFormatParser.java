/*
 * Analyses a number section that has an exponent part. The inherited analyze calls scanToken for
 * each token to record where the mantissa digits, the decimal token, the exponent token and the
 * exponent digits sit. matchesPattern then checks those positions before build renders anything. A
 * second exponent token aborts parsing with SourceAnalyzeException.
 */
package unnamed;

public final class ExponentFormatParser extends NumericFormatParser {
    @Override
    protected final void scanToken(PooledEntry entry, int index) {
        switch (entry.getWeight()) {
            case 2:
            case 3:
            case 4:
                // Digits count toward digitCount only when they come before both the decimal and
                // the exponent token. Digits after the exponent extend the exponent-digit range.
                // Digits between the decimal and the exponent are recorded only as mantissa and
                // numeric positions.
                if (this.state.decimalIndex == -1 && this.state.exponentIndex == -1) {
                    // The tag length is added, so a two-character digit tag adds 2.
                    this.state.digitCount += entry.tag.length();
                    if (this.state.firstDigitIndex == -1) {
                        this.state.firstDigitIndex = index;
                    }
                    this.state.lastDigitIndex = index;
                } else if (this.state.exponentIndex != -1) {
                    if (this.state.firstExpDigitIndex == -1) {
                        this.state.firstExpDigitIndex = index;
                    }
                    this.state.lastExpDigitIndex = index;
                }
                if (this.state.exponentIndex == -1) {
                    this.state.lastMantissaIndex = index;
                }
                this.state.lastNumericIndex = index;
                return;
            case 7:
                if (this.state.exponentIndex != -1) {
                    throw new SourceAnalyzeException("more than one E+");
                }
                this.state.exponentIndex = index;
                return;
            case 8:
                this.state.hasFillToken = true;
                return;
            case 9:
                // Before the exponent, only the first weight-9 token becomes decimalIndex. After
                // the exponent, the first one becomes expSeparatorIndex and any later ones are
                // ignored.
                if (this.state.exponentIndex == -1) {
                    if (this.state.decimalIndex == -1) {
                        this.state.decimalIndex = index;
                        return;
                    }
                    return;
                } else if (this.state.expSeparatorIndex == -1) {
                    this.state.expSeparatorIndex = index;
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected final boolean isPastStar(int index) {
        // Any index after the exponent token counts as past. With no exponent (-1), every index
        // from 0 does.
        return index > this.state.exponentIndex;
    }

    @Override
    protected final boolean matchesPattern() {
        boolean result;
        // The section needs a mantissa digit or a decimal token, and then an exponent digit or a
        // weight-9 token after the exponent. Failing either check gives false.
        if ((this.state.firstDigitIndex == -1 && this.state.decimalIndex == -1) ? false : true) {
            if ((this.state.firstExpDigitIndex == -1 && this.state.expSeparatorIndex == -1) ? false : true) {
                // No weight-34 token may appear before the last exponent digit. With no exponent
                // digit the index is -1 and this check passes.
                if (!noSeparatorBefore(this.state.lastExpDigitIndex)) {
                    result = false;
                } else {
                    // A decimal token anywhere accepts the pattern at once, so the fill check
                    // below runs only for sections without one.
                    if (this.state.decimalIndex != -1) {
                        result = true;
                    } else {
                        // a fill token inside the exponent digits must be followed by a separator
                        for (int i = this.state.firstExpDigitIndex + 1; i < this.state.lastExpDigitIndex; i++) {
                            // Example: exponent digits at 5 and 8 with a fill at 6 need a weight-9
                            // token at 7; without it the result is false.
                            if (this.tokens.get(i).getWeight() == 8 && this.tokens.get(i + 1).getWeight() != 9) {
                                return false;
                            }
                        }
                        result = true;
                    }
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }
}
