/*
 * Numbering format with no members of its own, registered for codes 0x01 and 0x02.
 */
package unnamed;

public class AlphaNumbering extends NumberingBase {
}
