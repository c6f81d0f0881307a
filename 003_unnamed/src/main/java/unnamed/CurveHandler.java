package unnamed;

/**
 * Shape handler for "curve" elements. ShapeBase3 supplies all behaviour.
 */
final class CurveHandler extends ShapeBase3 {
	@Override
	public final String tagName() {
		return "curve";
	}
}
