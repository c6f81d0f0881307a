package unnamed;

/** The box of a graphic frame (p:graphicFrame): a table, chart or other object placed on the slide. */
public final class OffsetValue extends ShapeBox {
	public OffsetValue(final Node shape) {
		super(shape);
	}
}
