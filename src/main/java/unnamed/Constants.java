/*
 * Holds one shared int equal to Integer.MAX_VALUE, 2^31 − 1; the field is not final, so code can
 * reassign it.
 */
package unnamed;

public final class Constants
{
    public static int maxValue = 2147483647;
}
