/*
 * Abstract frame settings: a style level, cell spacing, lock, visibility and print flags, and an
 * anchor placement.
 */
package unnamed;

public abstract class FrameProperties {
	public abstract Integer getStyleLevel();
	public abstract CellSpacing getCellSpacing();
	public abstract Boolean isLocked();
	public abstract Boolean isVisible();
	public abstract Boolean isPrintable();
	public abstract Placement getAnchor();
}
