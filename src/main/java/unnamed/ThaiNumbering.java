/*
 * Numbering format with no members of its own; NumberingRegistry maps code 0x39 here.
 */
package unnamed;

public class ThaiNumbering extends NumberingBase {
}
