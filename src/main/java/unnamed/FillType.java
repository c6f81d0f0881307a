/*
 * The kinds of fill. FillStyle starts with FIXED_COLOR, and setColor sets it back.
 */
package unnamed;

public enum FillType
{
	FIXED_COLOR,
	GRADIENT,
	BITMAP
}
