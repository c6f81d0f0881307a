/*
 * The weight values a TextStyle can carry; new styles start as NORMAL.
 */
package unnamed;

public enum FontWeight
{
	NORMAL, THIN, BOLD, ULTRA_BOLD, BLACK, UNKNOWN;
}
