/*
 * Horizontal cell alignments, with a decoder from stored byte codes.
 */
package unnamed;

public enum HorizontalAlignment {


    /**
     * Center text
     */
    xlHAlignCenter,
    /**
     * Center across selection
     */
    xlHAlignCenterAcrossSelection,
    /**
     * Distribute
     */
    xlHAlignDistributed,
    /**
     * fill
     */
    xlHAlignFill,
    /**
     * General format
     */
    xlHAlignGeneral,
    /**
     * Justify
     */
    xlHAlignJustify,
    /**
     * Left aligned
     */
    xlHAlignLeft,
    /**
     * Right aligned
     */
    xlHAlignRight;

    /**
     * Codes 1 to 4 map to left, center, right and justify. Any other byte, 0 included, gives
     * xlHAlignGeneral, and no code reaches the remaining constants.
     */
    public static HorizontalAlignment fromValue(byte val) {

        switch (val) {
            case 1:
                return HorizontalAlignment.xlHAlignLeft;

            case 2:
                return HorizontalAlignment.xlHAlignCenter;

            case 3:
                return HorizontalAlignment.xlHAlignRight;

            case 4:
                return HorizontalAlignment.xlHAlignJustify;

            default:
                return HorizontalAlignment.xlHAlignGeneral;
        }
    }
}
