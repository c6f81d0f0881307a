package unnamed;

/**
 * Whether the editor takes keys and typed text: a read-only edition takes none.
 */
public final class EnvironmentUtil {

	private EnvironmentUtil() {
	}

	/** True while key events must not edit the slide. */
	public static boolean isDisabled() {
		return FeatureChecker.isReadOnly();
	}

	/** True while the input connection must drop typed text. */
	public static boolean isInputBlocked() {
		return FeatureChecker.isReadOnly();
	}
}
