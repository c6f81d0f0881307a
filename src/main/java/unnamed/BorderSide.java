package unnamed;

/**
 * The edge of a cell or frame that Renderer.drawBorder draws.
 */
public enum BorderSide {
	top,
	bottom,
	left,
	right
}
