/*
 * Numbering format with no members of its own; NumberingRegistry maps code 0x05 here.
 */
package unnamed;

public class RomanNumbering extends NumberingBase {
}
