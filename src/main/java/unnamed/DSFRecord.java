package unnamed;

/**
 * The xls record 0x00DA, BOOKBOOL: 1 when external link values are not saved.
 */
public final class DSFRecord extends ShortValueRecord {
	public DSFRecord() {
		super(0x00DA, 0);
	}

	public void setDsf(short value) {
		this.value = value;
	}
}
