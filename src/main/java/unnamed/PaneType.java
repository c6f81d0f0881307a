package unnamed;

/** The panes of a split sheet window, numbered as the xls PANE record numbers them. */
public final class PaneType {
	public static final byte BOTTOM_RIGHT = 0;
	public static final byte TOP_RIGHT = 1;
	public static final byte BOTTOM_LEFT = 2;
	public static final byte TOP_LEFT = 3;

	private PaneType() {
	}

	/** The pane of a name as xlsx writes it ("bottomRight"...); any other name is the top left pane. */
	public static byte fromName(String name) {
		if ("bottomRight".equals(name)) {
			return BOTTOM_RIGHT;
		} else if ("topRight".equals(name)) {
			return TOP_RIGHT;
		} else if ("bottomLeft".equals(name)) {
			return BOTTOM_LEFT;
		}
		return TOP_LEFT;
	}
}
