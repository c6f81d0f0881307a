package unnamed;

/**
 * The grid's last zoom, kept for the views that draw over the grid at the same scale.
 */
public final class ZoomState {
	public static float scale = 1.0f;

	private ZoomState() {
	}
}
