package unnamed;

/**
 * Values shared by one presentation session.
 */
public final class SessionConstants {
	/** The slide index saved when no slide has been picked at random: the first slide. */
	public static int defaultIndex = 0;

	private SessionConstants() {
	}
}
