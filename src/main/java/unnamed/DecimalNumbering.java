/*
 * Numbering format with no members of its own; NumberingRegistry assigns it ten codes, including
 * 3, 4 and 9.
 */
package unnamed;

public class DecimalNumbering extends NumberingBase {
}
