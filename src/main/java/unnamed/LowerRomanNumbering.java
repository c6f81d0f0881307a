/*
 * Numbering format with no members of its own; NumberingRegistry maps code 0x07 here.
 */
package unnamed;

public class LowerRomanNumbering extends NumberingBase {
}
