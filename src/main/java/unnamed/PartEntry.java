package unnamed;

/**
 * What the document keeps of one part besides the part itself: its name, whether it is shown,
 * and, while its tree is read into memory, the part that holds the tree.
 */
public final class PartEntry {
	private final String name;

	private boolean visible = true;

	private boolean loaded;

	private SlidePartHolder part;

	public PartEntry(final String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(final boolean visible) {
		this.visible = visible;
	}

	/** True while the part's tree is in memory. */
	public final boolean isLoaded() {
		return loaded;
	}

	public final void setLoaded(final boolean loaded) {
		this.loaded = loaded;
	}

	public final SlidePartHolder getPart() {
		return part;
	}

	/** Notes the part as read into memory. */
	public final void setPart(final SlidePartHolder part) {
		this.part = part;
		this.loaded = part != null;
	}

	/** Lets go of the part once its tree was released. */
	public final void clear() {
		part = null;
	}
}
