package unnamed;

/**
 * One property of a record: a shape property, keyed by its id, or a text property, keyed by its
 * name, with its value as an int.
 */
public class PropertyItem {
	private final String name;
	private final int value;

	public PropertyItem(final String name, final int value) {
		this.name = name;
		this.value = value;
	}

	public final String getName() {
		return name;
	}

	public final int getValue() {
		return value;
	}
}
