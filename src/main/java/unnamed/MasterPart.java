package unnamed;

/**
 * The box of a slide master (p:sldMaster): its children are the boxes of the master's shapes,
 * drawn under each slide that follows it. Its placeholders give position and size to the
 * placeholders of its layouts and slides; they are not drawn themselves.
 */
public class MasterPart extends ShapeBox {
	private final String path;

	public MasterPart(final Node root, final String path) {
		super(root);
		this.path = path;
		setAlwaysVisible(true);
	}

	/** The master's part name. */
	public final String getPath() {
		return path;
	}
}
