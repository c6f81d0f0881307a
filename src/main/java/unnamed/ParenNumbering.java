/*
 * Numbering format with no members of its own; NumberingRegistry maps code 0x2F here.
 */
package unnamed;

public class ParenNumbering extends NumberingBase {
}
