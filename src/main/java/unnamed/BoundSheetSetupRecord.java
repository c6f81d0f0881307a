package unnamed;

/**
 * The xls record 0x01BC, PROT4REVPASS: the hash of the revision log's password, 0 for none.
 */
public final class BoundSheetSetupRecord extends ShortValueRecord {
	public BoundSheetSetupRecord(int value) {
		super(0x01BC, value);
	}
}
