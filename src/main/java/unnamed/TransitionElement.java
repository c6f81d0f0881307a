package unnamed;

/**
 * A slide's transition atom (0x03F9): the time shown, the sound, then one byte each of the effect's
 * parameter (its direction) and the effect type, the flags, and the speed (0 slow, 1 medium,
 * 2 fast).
 */
public final class TransitionElement extends ActionRecord {
	private int param;
	private int effectType;
	private int speed;

	@Override
	protected void parse() {
		final byte[] data = getData();
		param = data.length > 8 ? data[8] & 0xFF : 0;
		effectType = data.length > 9 ? data[9] & 0xFF : 0;
		speed = data.length > 12 ? data[12] & 0xFF : 0;
	}

	public final int getParam() {
		return param;
	}

	public final int getEffectType() {
		return effectType;
	}

	public final int getSpeed() {
		return speed;
	}
}
