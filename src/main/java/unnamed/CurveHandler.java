package unnamed;

/**
 * Shape handler for "curve" elements. ShapeHandlerBase supplies all behaviour.
 */
final class CurveHandler extends ShapeHandlerBase {
	@Override
	public final String tagName() {
		return "curve";
	}
}
