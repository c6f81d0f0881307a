/*
 * Numbering format for codes 0x22, 0x23, 0x26 and 0x27; ExtendedSequenceNumbering extends it.
 */
package unnamed;

public class SequenceNumbering extends NumberingBase {
}
