package unnamed;

/**
 * Shape handler for "arc" elements. ShapeHandlerBase supplies all behaviour.
 */
final class ArcHandler extends ShapeHandlerBase {
	@Override
	public final String tagName() {
		return "arc";
	}
}
