/*
 * Three share directions: ShareNone, ShareOut and ShareIn.
 */
package unnamed;

public enum ShareDirection
{
    ShareNone,
    ShareOut,
    ShareIn;
}
