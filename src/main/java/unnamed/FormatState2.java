/*
 * Mutable state shared by the FormatPart.apply calls of one run: digit and position counters, the
 * fraction cursor, the pending separator flag and the fill position and character.
 */
package unnamed;

public final class FormatState2 extends NumberingState {

    public int outputStart;
    public char fillChar;

    public FormatResult formatInfo;
    public int digitsLeft;

    public boolean inDigits;

    public boolean pendingSeparator;

    public int integerDigitsSeen;

    public int fractionLimit;
    public int totalDigitsLeft;
    public int fractionPos;

    public boolean started;

    public int index;

    /** 2 while a token expands its runs of equal characters, so the nested calls format directly. */
    public short guardState;

    @Override
    public final void clear() {
        // Resets every counter. digitsLeft, index and outputStart become -1, meaning none yet, and
        // started is set to true.
        super.clear();
        digitsLeft = -1;
        index = -1;
        pendingSeparator = false;
        integerDigitsSeen = 0;
        fractionLimit = 0;
        totalDigitsLeft = 0;
        fractionPos = 0;
        inDigits = false;
        outputStart = -1;
        guardState = 0;
        started = true;
    }
}
