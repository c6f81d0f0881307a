package unnamed;

/**
 * The xls record 0x00E1, INTERFACEHDR: the code page of the interface records (1200, UTF-16).
 */
public final class CodePageRecord extends ShortValueRecord {
	public CodePageRecord(int value) {
		super(0x00E1, value);
	}
}
