/*
 * Subclass of SequenceNumbering that adds nothing; NumberingRegistry assigns it codes 0x0B and
 * 0x10.
 */
package unnamed;

public class ExtendedSequenceNumbering extends SequenceNumbering {
}
