/*
 * Numbering format with no members of its own; NumberingRegistry maps code 0x16 here.
 */
package unnamed;

public class KanaNumbering extends NumberingBase {
}
