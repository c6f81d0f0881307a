/*
 * Numbering format with no members of its own; NumberingRegistry assigns it codes 0x18 and 0x19.
 */
package unnamed;

public class SuffixNumbering extends NumberingBase {
}
