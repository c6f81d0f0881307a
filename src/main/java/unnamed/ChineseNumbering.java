/*
 * Numbering format with no members of its own; NumberingRegistry groups eleven codes under it.
 */
package unnamed;

public class ChineseNumbering extends NumberingBase {
}
