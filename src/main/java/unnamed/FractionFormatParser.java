/*
 * Analyses a fraction section. analyze finds the single slash token and the number-part runs on
 * each side of it as numerator and denominator, rejects layouts it cannot use, and then runs the
 * numeric scan inherited from NumericFormatParser. matchesPattern later requires a slash and both
 * ends, no weight-34 token before the last numeric position, and no digit between the decimal
 * token and the numerator.
 */
package unnamed;

public final class FractionFormatParser extends NumericFormatParser {
    @Override
    protected final boolean isPastStar(int index) {
        // An index is past only when it comes after both the star and the slash, so the larger of
        // the two is the limit. For example, a star at 2 and a slash at 5 make 6 the first past
        // index.
        return index > (this.state.starIndex > this.state.slashIndex ? this.state.starIndex : this.state.slashIndex);
    }

    @Override
    protected final boolean matchesPattern() {
        boolean result;
        if (this.state.slashIndex == -1) {
            result = false;
        } else if (!noSeparatorBefore(this.state.lastNumericIndex)) {
            result = false;
        } else {
            if ((this.state.numeratorIndex == -1 || this.state.denominatorIndex == -1) ? false : true) {
                // Decimal placement passes when there is no decimal token or it sits at or after
                // the numerator start. Otherwise the tokens between the decimal and the numerator
                // are scanned.
                boolean preDecimalMatch = !this.state.hasDecimal || this.state.decimalIndex >= this.state.numeratorIndex;
                if (!preDecimalMatch) {
                    preDecimalMatch = true;
                    // Example: a decimal at 1 and the numerator at 4 mean tokens 2 and 3 are
                    // checked, and a digit among them fails the pattern.
                    int i = this.state.decimalIndex + 1;
                    while (true) {
                        if (i >= this.state.numeratorIndex) {
                            break;
                        } else if (isDigitToken(this.tokens.get(i))) {
                            preDecimalMatch = false;
                            break;
                        } else {
                            i++;
                        }
                    }
                }
                if (!preDecimalMatch) {
                    result = false;
                } else {
                    result = true;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    protected final void analyze() {
        int i = 0;
        int count = this.tokens.size();
        while (i < count) {
            PooledEntry entry = this.tokens.get(i);
            if (entry.getWeight() == 5) {
                // A second slash, or a slash tag longer than one character, is rejected.
                if (this.state.slashIndex != -1 || entry.tag.length() > 1) {
                    throw new SourceAnalyzeException();
                }
                this.state.slashIndex = i;
            }
            i++;
        }
        if (this.state.slashIndex != -1) {
            // numerator: the run of number parts right before the slash
            int i2 = this.state.slashIndex - 1;
            // numeratorIndex ends on the leftmost token of the run, and non-number tokens between
            // the slash and the run are passed over. For example, number parts at 1 and 2, text at
            // 3 and the slash at 4 give a numeratorIndex of 1.
            while (i2 >= 0) {
                if (isNumberPart(this.tokens.get(i2))) {
                    this.state.numeratorIndex = i2;
                } else if (this.state.numeratorIndex != -1) {
                    break;
                }
                i2--;
            }
            // A slash with no number part anywhere before it is rejected, and the denominator
            // check below works the same way.
            if (this.state.numeratorIndex == -1) {
                throw new SourceAnalyzeException();
            }
            // A weight-9 or fill token just before the numerator is rejected when a number part
            // precedes it. For example, a number part at 0, a fill at 1 and the numerator at 2
            // fail.
            if (this.state.numeratorIndex - 2 >= 0) {
                PooledEntry entry = this.tokens.get(this.state.numeratorIndex - 1);
                if ((entry.getWeight() == 9 || entry.getWeight() == 8)
                        && isNumberPart(this.tokens.get(this.state.numeratorIndex - 2))) {
                    throw new SourceAnalyzeException();
                }
            }
            // denominator: the run of number parts right after the slash
            int i3 = this.state.slashIndex + 1;
            int count3 = this.tokens.size();
            // denominatorIndex ends on the rightmost token of the run after the slash.
            while (i3 < count3) {
                if (isNumberPart(this.tokens.get(i3))) {
                    this.state.denominatorIndex = i3;
                } else if (this.state.denominatorIndex != -1) {
                    break;
                }
                i3++;
            }
            if (this.state.denominatorIndex == -1) {
                throw new SourceAnalyzeException();
            }
            // Slot 0 notes a weight-2 or weight-4 token from the slash to the denominator end, and
            // slot 1 notes a weight-14 one. Having both at once is rejected.
            boolean[] hasDigitOrPlaceholder = new boolean[2];
            int i4 = this.state.slashIndex + 1;
            while (i4 <= this.state.denominatorIndex) {
                short weight = this.tokens.get(i4).getWeight();
                if (weight == 2 || weight == 4) {
                    hasDigitOrPlaceholder[0] = true;
                }
                if (weight == 14) {
                    hasDigitOrPlaceholder[1] = true;
                }
                i4++;
            }
            if ((hasDigitOrPlaceholder[0] ? 1 : 0) + (hasDigitOrPlaceholder[1] ? 1 : 0) > 1) {
                throw new SourceAnalyzeException();
            }
            // This mirrors the numerator check: a weight-9 or fill token right after the
            // denominator is rejected when a number part follows it.
            if (this.state.denominatorIndex + 2 < this.tokens.size()) {
                PooledEntry entry = this.tokens.get(this.state.denominatorIndex + 1);
                if ((entry.getWeight() == 9 || entry.getWeight() == 8)
                        && isNumberPart(this.tokens.get(this.state.denominatorIndex + 2))) {
                    throw new SourceAnalyzeException();
                }
            }
        }
        // The numeric scan runs after the fraction indices are set, because scanToken treats
        // digits at or after numeratorIndex as trailing digits whenever a slash exists.
        super.analyze();
    }
}
