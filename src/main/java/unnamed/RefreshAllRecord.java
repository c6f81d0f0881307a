package unnamed;

/**
 * The xls record 0x0013, PASSWORD: the hash of the book's protection password, 0 for none.
 */
public final class RefreshAllRecord extends ShortValueRecord {
	public RefreshAllRecord(int value) {
		super(0x0013, value);
	}
}
