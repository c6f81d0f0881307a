/*
 * Numbering format with no members of its own; NumberingRegistry maps code 0x2A here.
 */
package unnamed;

public class ZodiacNumbering extends NumberingBase {
}
