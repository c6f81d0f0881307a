package unnamed;

/**
 * The xls record 0x0022, DATE1904: 1 when dates count from 1904.
 */
public final class ProtectRecord extends ShortValueRecord {
	public ProtectRecord() {
		super(0x0022, 0);
	}

	public void setProtect(short value) {
		this.value = value;
	}
}
