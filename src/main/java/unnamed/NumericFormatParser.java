/*
 * Parser for ordinary number sections and base class for the fraction and exponent parsers.
 * prepare turns fill tokens into literal text or clears them before filtering. analyze calls
 * scanToken on each token to record digit, decimal, star and fill positions in the shared state.
 * collectFillText, called from build, moves fill tags that sit outside the number into
 * pendingText. The default pattern check only forbids a weight-34 token before the last numeric
 * position.
 */
package unnamed;

import java.util.ArrayList;

public class NumericFormatParser extends FormatParser {
    protected void scanToken(PooledEntry entry, int index) {
        switch (entry.getWeight()) {
            case 2:
            case 3:
            case 4:
                // && binds first, so a digit is trailing when it sits at or after the numerator of
                // a fraction, or once any decimal token has been seen. Any other digit counts as
                // an integer digit.
                if (index >= this.state.numeratorIndex && this.state.slashIndex != -1 || this.state.hasDecimal) {
                    if (this.state.firstTrailingDigit == -1) {
                        this.state.firstTrailingDigit = index;
                    }
                    this.state.lastTrailingDigit = index;
                } else {
                    this.state.digitCount += entry.tag.length();
                    if (this.state.firstDigitIndex == -1) {
                        this.state.firstDigitIndex = index;
                    }
                    this.state.lastDigitIndex = index;
                }
                this.state.lastNumericIndex = index;
                return;
            case 6:
                // A second weight-6 token, the one stored as starIndex, aborts with
                // SourceAnalyzeException.
                if (this.state.starIndex != -1) {
                    throw new SourceAnalyzeException();
                }
                this.state.starIndex = index;
                return;
            case 8:
                this.state.hasFillToken = true;
                return;
            case 9:
                // Only the first weight-9 token is kept as decimalIndex, and hasDecimal stays true
                // for the rest of the scan.
                if (!this.state.hasDecimal) {
                    this.state.decimalIndex = index;
                }
                this.state.hasDecimal = true;
                return;
            default:
                return;
        }
    }

    @Override
    protected final void prepare(ArrayList<PooledEntry> entries) {
        // The first pass finds the last number part and whether any fill exists, and the second
        // pass runs only if one does.
        int lastNumberPart = -1;
        int size = entries.size();
        boolean hasFill = false;
        for (int i = 0; i < size; i++) {
            PooledEntry entry = entries.get(i);
            lastNumberPart = isNumberPart(entry) ? i : lastNumberPart;
            hasFill = entry.getWeight() == 8 ? true : hasFill;
        }
        if (hasFill) {
            // a fill token not preceded by a number part becomes literal text of its first character
            int count = entries.size();
            for (int i = 0; i < count; i++) {
                PooledEntry entry = entries.get(i);
                if (entry.getWeight() == 8) {
                    // A fill at index 0, or one that follows a token that is neither a number part
                    // nor weight 9, becomes element 0 with its tag cut to the first character.
                    if (i - 1 >= 0) {
                        if (!isNumberPartOrDot(entries.get(i - 1))) {
                            entry.setItem(ElementRegistry.getElement((short) 0));
                            entry.tag = entry.tag.substring(0, 1);
                        } else if (i + 1 < count && !isNumberPartOrDot(entries.get(i + 1)) && i < lastNumberPart) {
                            entry.setItem(null);
                        }
                    } else {
                        entry.setItem(ElementRegistry.getElement((short) 0));
                        entry.tag = entry.tag.substring(0, 1);
                    }
                }
            }
        }
    }

    protected boolean isPastStar(int index) {
        // Every index is past when there is no star or the star is at or after the last numeric
        // token. Otherwise only indices from the star on are past.
        return this.state.starIndex == -1 || this.state.starIndex >= this.state.lastNumericIndex || index >= this.state.starIndex;
    }

    /**
     * Scans tokens 0 to end-1 for weight 34. An end of -1 or 0 scans nothing and returns true.
     */
    protected final boolean noSeparatorBefore(int end) {
        boolean clean = true;
        int i = 0;
        while (true) {
            if (i < end) {
                if (this.tokens.get(i).getWeight() == 34) {
                    clean = false;
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        return clean;
    }

    @Override
    protected void analyze() {
        int size = this.tokens.size();
        for (int i = 0; i < size; i++) {
            scanToken(this.tokens.get(i), i);
        }
        this.state.savedDigitCount = this.state.digitCount;
        if (this.state.hasFillToken) {
            // hasInnerFill marks a fill strictly between the first and last integer digits. With
            // no digits the loop starts at 0 and stops at once, because lastDigitIndex is -1.
            int i = this.state.firstDigitIndex + 1;
            while (true) {
                if (i >= this.state.lastDigitIndex) {
                    break;
                } else if (this.tokens.get(i).getWeight() == 8) {
                    this.state.hasInnerFill = true;
                    break;
                } else {
                    i++;
                }
            }
        }
    }

    @Override
    protected boolean matchesPattern() {
        return noSeparatorBefore(this.state.lastNumericIndex);
    }

    @Override
    protected final void collectFillText() {
        int start;
        if (this.state.hasFillToken) {
            // The scan starts after the last integer digit, or after the decimal token when there
            // are no integer digits. With neither, it starts at 0.
            if (this.state.lastDigitIndex != -1) {
                start = this.state.lastDigitIndex + 1;
            } else {
                start = this.state.decimalIndex + 1;
            }
            int i = start;
            while (i < this.tokens.size()) {
                PooledEntry entry = this.tokens.get(i);
                if (entry.getWeight() == 8) {
                    // A fill after the last numeric token becomes pending text. So does one at a
                    // past index that sits just before a weight-9 token. Any other fill in range
                    // has its item cleared.
                    if (i > this.state.lastNumericIndex) {
                        this.state.pendingText.append(entry.tag);
                    } else if (this.tokens.get(i + 1).getWeight() == 9 && isPastStar(i)) {
                        this.state.pendingText.append(entry.tag);
                    } else {
                        entry.setItem(null);
                    }
                }
                i++;
            }
        }
    }
}
