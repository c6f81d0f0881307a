/*
 * The three slant values; a new TextStyle starts as NONE.
 */
package unnamed;

public enum FontSlant
{
	NONE, ITALIC, OBLIQUE;
}
