package unnamed;

/**
 * The xls record 0x0019, WINDOWPROTECT: 1 when the book's windows are protected.
 */
public final class DateWindowRecord extends ShortValueRecord {
	public DateWindowRecord(boolean value) {
		super(0x0019, value ? 1 : 0);
	}
}
