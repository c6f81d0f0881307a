package unnamed;

/**
 * The protocol version this side speaks.
 */
public final class SppConstants {

	public static final SppVersion PROTOCOL = new SppVersion("spp", 1, 0);

	private SppConstants() {
	}

	public static SppVersion getVersion() {
		return PROTOCOL;
	}
}
