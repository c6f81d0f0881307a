/*
 * Vertical cell alignments, with a decoder from stored byte codes.
 */
package unnamed;

public enum VerticalAlignment {


    /**
     * Bottom of range
     */
    xlVAlignBottom,
    /**
     * Center vertically
     */
    xlVAlignCenter,
    /**
     * Distribute vertically
     */
    xlVAlignDistributed,
    /**
     * Justify vertically
     */
    xlVAlignJustify,
    /**
     * Top of range
     */
    xlVAlignTop;

    public static VerticalAlignment fromValue(byte val) {

        VerticalAlignment verticalAlignment;

        // Codes 1 to 4 map to top, center, bottom and justify. Every other value, 0 included,
        // gives xlVAlignCenter, the same result as code 2.
        switch (val) {

            case 1:
                verticalAlignment = VerticalAlignment.xlVAlignTop;
                break;

            case 2:
                verticalAlignment = VerticalAlignment.xlVAlignCenter;
                break;

            case 3:
                verticalAlignment = VerticalAlignment.xlVAlignBottom;
                break;

            case 4:
                verticalAlignment = VerticalAlignment.xlVAlignJustify;
                break;

            default:
                verticalAlignment = VerticalAlignment.xlVAlignCenter;
        }

        return verticalAlignment;
    }
}
