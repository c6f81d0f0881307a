/*
 * Numbering format with no members of its own; NumberingRegistry assigns it seven codes, starting
 * at 0.
 */
package unnamed;

public class NoNumbering extends NumberingBase {
}
