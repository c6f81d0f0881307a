package unnamed;

/**
 * The xls record 0x008D, HIDEOBJ: how objects show (0 all, 1 placeholders, 2 none).
 */
public final class ExtSSTRecord extends ShortValueRecord {
	public ExtSSTRecord() {
		super(0x008D, 0);
	}

	public void setBucketSize(short value) {
		this.value = value;
	}
}
