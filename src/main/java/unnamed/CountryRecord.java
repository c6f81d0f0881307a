package unnamed;

/**
 * The xls record 0x0040, BACKUP: 1 when a backup is saved with the book.
 */
public final class CountryRecord extends ShortValueRecord {
	public CountryRecord() {
		super(0x0040, 0);
	}

	public void setCountry(short value) {
		this.value = value;
	}
}
