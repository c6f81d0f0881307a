package unnamed;

/**
 * Which picture a page thumbnail asks for: the rendered page, the stand-in shown before it is
 * rendered, the mark of a new page, or the mark of a multiple selection.
 */
public enum BitmapType {
	NORMAL,
	DEFAULTBMP,
	NEW_PPT,
	MULTIPLE
}
