package unnamed;

/**
 * A record of the drawing data (types 0xF000 to 0xF1FF). Its children, when it is a container,
 * are drawing records too.
 */
public class GraphicRecord extends ActionRecord {

	/** The first child of the given type, or null. */
	public final GraphicRecord getChildByType(final short type) {
		final ActionRecord child = findRecord(type);
		return child instanceof GraphicRecord ? (GraphicRecord) child : null;
	}

	public final GraphicRecord findChild(final short type) {
		return getChildByType(type);
	}
}
