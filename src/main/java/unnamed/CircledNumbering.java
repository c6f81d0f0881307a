/*
 * Numbering format with no members of its own; NumberingRegistry maps code 0x2D here.
 */
package unnamed;

public class CircledNumbering extends NumberingBase {
}
