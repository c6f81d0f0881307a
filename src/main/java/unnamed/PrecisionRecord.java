package unnamed;

/**
 * The xls record 0x0012, PROTECT: 1 when the book's structure is protected.
 */
public final class PrecisionRecord extends ShortValueRecord {
	public PrecisionRecord(boolean value) {
		super(0x0012, value ? 1 : 0);
	}
}
