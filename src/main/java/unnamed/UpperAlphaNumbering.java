/*
 * Numbering format with no members of its own; NumberingRegistry maps code 0x21 here.
 */
package unnamed;

public class UpperAlphaNumbering extends NumberingBase {
}
