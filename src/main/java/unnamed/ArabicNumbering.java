/*
 * Numbering format with no members of its own; NumberingRegistry maps code 0x38 here.
 */
package unnamed;

public class ArabicNumbering extends NumberingBase {
}
