/*
 * Numbering format with no members of its own; NumberingRegistry maps code 0x06 here.
 */
package unnamed;

public class BulletNumbering extends NumberingBase {
}
