package unnamed;

/**
 * The xls record 0x01B7, REFRESHALL: 1 when external data is refreshed on open.
 */
public final class ObjProjectRecord extends ShortValueRecord {
	public ObjProjectRecord(boolean value) {
		super(0x01B7, value ? 1 : 0);
	}
}
