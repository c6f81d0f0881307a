package unnamed;

import java.util.HashMap;

/**
 * Maps fill pattern names to pattern codes.
 */
final class FillPatternTable
{
    /**
     * Built once, on the first lookup, and kept for the life of the class.
     */
    private static HashMap<String, Short> patternCodes;


    /**
     * Converts a fill pattern name to its code.
     * The table is built on first use.
     *
     * @param patternName Pattern name (e.g., "solid", "lightGray")
     * @return pattern code
     */
    public static short fillPatternCode(final String patternName)
    {
        if (patternCodes == null)
        {
            // Sized for the 19 fixed entries, codes 0 through 18.
            patternCodes = new HashMap<String, Short>(19);
            patternCodes.put("none", (short) 0);
            patternCodes.put("solid", (short) 1);
            patternCodes.put("mediumGray", (short) 2);
            patternCodes.put("darkGray", (short) 3);
            patternCodes.put("lightGray", (short) 4);
            patternCodes.put("darkHorizontal", (short) 5);
            patternCodes.put("darkVertical", (short) 6);
            patternCodes.put("darkDown", (short) 7);
            patternCodes.put("darkUp", (short) 8);
            patternCodes.put("darkGrid", (short) 9);
            patternCodes.put("darkTrellis", (short) 10);
            patternCodes.put("lightHorizontal", (short) 11);
            patternCodes.put("lightVertical", (short) 12);
            patternCodes.put("lightDown", (short) 13);
            patternCodes.put("lightUp", (short) 14);
            patternCodes.put("lightGrid", (short) 15);
            patternCodes.put("lightTrellis", (short) 16);
            patternCodes.put("gray125", (short) 17);
            patternCodes.put("gray0625", (short) 18);
        }
        // Only names in the table are accepted. Any other name, including null, makes get return
        // null, and unboxing that throws NullPointerException.
        return patternCodes.get(patternName).shortValue();
    }
}
