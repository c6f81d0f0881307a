package unnamed;

/**
 * The blocks inside a content control, in story order.
 */
public abstract class NestedListBase {
	public abstract ContentMarker[] getItems();

	/** How deep the control sits in nested tables. */
	public abstract int getDepth();
}
