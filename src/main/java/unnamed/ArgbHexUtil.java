/*
 * Formats an int colour as upper-case hex: toArgbHex gives RRGGBB, with the two alpha digits in
 * front only when alpha is non-zero.
 */
package unnamed;

public final class ArgbHexUtil
{
  private static final char hexDigits[] =
    {
      '0', '1', '2', '3', '4',
      '5', '6', '7', '8', '9',
      'A', 'B', 'C', 'D', 'E',
      'F'
    };

  public static String toString(int val)
  {
    return Integer.toString(val);
  }

  public static String toArgbHex(int argb)
  {
    StringBuilder builder = new StringBuilder();
    int alpha = (argb >> 24) & 0xff;
    // A zero alpha drops the AA digits: 0x00FF0000 gives "FF0000", while 0x80FF0000 gives
    // "80FF0000".
    if(alpha > 0)
    {
      builder.append(hexDigits[(argb >> 28) & 0xf]);
      builder.append(hexDigits[(argb >> 24) & 0xf]);
    }
    return builder.append(hexDigits[(argb >> 20) & 0xf]).append(hexDigits[(argb >> 16) & 0xf]).append(hexDigits[(argb >> 12) & 0xf]).append(hexDigits[(argb >> 8) & 0xf]).append(hexDigits[(argb >> 4) & 0xf]).append(hexDigits[argb & 0xf]).toString();
  }
}
