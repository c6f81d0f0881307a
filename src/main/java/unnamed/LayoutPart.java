package unnamed;

/**
 * The box of a slide layout (p:sldLayout): the boxes of the layout's shapes, drawn over its
 * master and under the slides that follow it. Its placeholders take what they don't give
 * themselves from the master's.
 */
public class LayoutPart extends ShapeBox {
	private final String path;

	private final MasterPart master;

	public LayoutPart(final Node root, final String path, final MasterPart master) {
		super(root);
		this.path = path;
		this.master = master;
		setAlwaysVisible(true);
	}

	/** The layout's part name. */
	public final String getPath() {
		return path;
	}

	/** The master the layout follows, or null when it names none. */
	public final MasterPart getMaster() {
		return master;
	}
}
