package unnamed;

/**
 * Where the text of a shape sits between its top and bottom, as DrawingML's anchor attribute gives
 * it: top, centre, bottom, justified and distributed.
 */
public enum AnchorType {
	T,
	CTR,
	B,
	JUST,
	DIST
}
