package unnamed;

/**
 * Asks to insert a preset shape on the current slide: its preset geometry name, the arrow heads
 * at its start and end (null for none), its size, and whether it takes text.
 */
public final class InsertShapeCommand extends ListLevelAction {
	private final String shapeName;
	private final String arrowStart;
	private final String arrowEnd;
	private final int width;
	private final int height;
	private final boolean editable;

	public InsertShapeCommand(final String shapeName, final String arrowStart, final String arrowEnd,
			final int width, final int height, final boolean editable) {
		this.shapeName = shapeName;
		this.arrowStart = arrowStart;
		this.arrowEnd = arrowEnd;
		this.width = width;
		this.height = height;
		this.editable = editable;
	}

	public final String getShapeName() {
		return this.shapeName;
	}

	public final String getArrowStart() {
		return this.arrowStart;
	}

	public final String getArrowEnd() {
		return this.arrowEnd;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final boolean isEditable() {
		return this.editable;
	}
}
