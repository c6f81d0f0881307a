package unnamed;

/**
 * The layout last picked in the layout panel (1 to 5), kept per file through SlideStatePrefs.
 */
public final class SlideLayoutState {
	public static int layoutIndex = 1;

	private SlideLayoutState() {
	}
}
