package unnamed;

/**
 * The xls record 0x0042, CODEPAGE: the code page of the workbook's strings (1200, UTF-16).
 */
public final class BackupRecord extends ShortValueRecord {
	public BackupRecord() {
		super(0x0042, 0);
	}

	public void setBackup(short value) {
		this.value = value;
	}
}
