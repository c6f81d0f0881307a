package unnamed;

/**
 * The xls record 0x0160, USESELFS: 1 when natural language formulas are used.
 */
public final class TabIdRecord extends ShortValueRecord {
	public TabIdRecord(boolean value) {
		super(0x0160, value ? 1 : 0);
	}
}
