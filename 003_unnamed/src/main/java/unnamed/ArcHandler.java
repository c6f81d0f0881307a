package unnamed;

/**
 * Shape handler for "arc" elements. ShapeBase3 supplies all behaviour.
 */
final class ArcHandler extends ShapeBase3 {
	@Override
	public final String tagName() {
		return "arc";
	}
}
