package unnamed;

/**
 * The xls record 0x0161, DSF: 1 when the file also carries an older format's stream.
 */
public final class HideObjRecord extends ShortValueRecord {
	public HideObjRecord(boolean value) {
		super(0x0161, value ? 1 : 0);
	}
}
