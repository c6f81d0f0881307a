/*
 * Working state shared by a format parser and the items it renders. Index fields mark token
 * positions found during analysis and use -1 for not found, and counts start at zero.
 * FormatParser.parse resets every field before each run.
 */
package unnamed;

public final class CellFormatState {
    public short flags;
    public int currentIndex;
    public int digitCount;
    public int firstDigitIndex;
    public int lastDigitIndex;
    public int firstTrailingDigit;
    public int lastTrailingDigit;
    public int decimalIndex;
    public int lastNumericIndex;
    public int exponentIndex;
    public int expSeparatorIndex;
    public int firstExpDigitIndex;
    public int lastExpDigitIndex;
    public int lastMantissaIndex;
    public int savedDigitCount;
    public boolean hasDecimal;
    public boolean hasFillToken;
    public boolean hasInnerFill;
    public int numeratorIndex;
    public int denominatorIndex;
    public int slashIndex;
    public int starIndex;
    public StringBuffer pendingText = new StringBuffer();
}
