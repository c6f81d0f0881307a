package unnamed;

/**
 * Mapped from code 0x20 in the NumberingRegistry classByCode table.
 */
public class OrdinalNumbering extends NumberingBase {
}
