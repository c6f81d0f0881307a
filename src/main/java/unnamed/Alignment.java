package unnamed;

/**
 * Horizontal alignment of a paragraph, as DrawingML's algn attribute gives it: left, centred,
 * right, justified, distributed, justified with low kashida, and Thai distributed.
 */
public enum Alignment {
	L,
	CTR,
	R,
	JUST,
	DIST,
	JUSTLOW,
	THAIDIST
}
