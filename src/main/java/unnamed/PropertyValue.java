package unnamed;

/**
 * A shape property of a property table (see {@link ShapeRecord}): its id and its 32-bit value.
 * A blip property's value is the index of a picture in the document's picture store.
 */
public class PropertyValue extends PropertyItem {
	private final int id;
	private final boolean blipId;

	public PropertyValue(final int id, final boolean blipId, final int value) {
		super(null, value);
		this.id = id;
		this.blipId = blipId;
	}

	public final int getId() {
		return id;
	}

	public final boolean isBlipId() {
		return blipId;
	}

	public final int getIntValue() {
		return getValue();
	}
}
