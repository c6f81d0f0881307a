package unnamed;

import java.util.HashMap;

/**
 * Maps line style names to their byte codes.
 * 
 * <p>Supported names:
 * <ul>
 *   <li>none</li>
 *   <li>single</li>
 *   <li>double</li>
 *   <li>singleAccounting</li>
 *   <li>doubleAccounting</li>
 * </ul></p>
 */
final class BorderStyleTable
{
    private static HashMap<String, Byte> borderStyleCodes;


    /**
     * Converts a style name to its code.
     * 
     * @param borderStyle The style name, or null
     * @return style code; 1 when the name is null
     */
    public static byte borderStyleCode(final String borderStyle)
    {
        byte styleCode = 1;
        if (borderStyle != null)
        {
            if (borderStyleCodes == null)
            {
                borderStyleCodes = new HashMap<String, Byte>(5);
                borderStyleCodes.put("double", new Byte((byte)2));
                borderStyleCodes.put("doubleAccounting", new Byte((byte)34));
                borderStyleCodes.put("none", new Byte((byte)0));
                borderStyleCodes.put("single", new Byte((byte)1));
                borderStyleCodes.put("singleAccounting", new Byte((byte)33));
            }
            styleCode = borderStyleCodes.get(borderStyle);
        }
        return styleCode;
    }
}
