package unnamed;

/**
 * Directions. The first group is the flow of text in a shape, as DrawingML's vert attribute gives
 * it (also a list's or a transition's direction: HORZ or VERT); the second is a chart's: how an
 * axis lies, and whether it is the primary or the secondary one.
 */
public enum Orientation {
	HORZ,
	VERT,
	VERT270,
	WORDATRVERT,
	EAVERT,
	MONGOLIANVERT,
	WORDATRVERTRTL,

	HORIZONTAL,
	VERTICAL,
	PRIMARY,
	SECONDARY
}
