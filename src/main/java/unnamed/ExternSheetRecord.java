package unnamed;

/**
 * A record of the macro storage's book that follows the string table, kept as read.
 */
public final class ExternSheetRecord extends SheetRecord {
	public ExternSheetRecord(int sid, byte[] data) {
		super(sid, data);
	}
}
