package unnamed;

/**
 * The xls record 0x009C, FNGROUPCOUNT: the count of built-in function groups (14).
 */
public final class CodeNameRecord extends ShortValueRecord {
	public CodeNameRecord() {
		super(0x009C, 0);
	}

	public void setNameLength(short value) {
		this.value = value;
	}
}
