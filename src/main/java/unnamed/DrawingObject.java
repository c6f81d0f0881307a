package unnamed;

/**
 * An object drawn over a document's content: a picture, chart or table on a sheet or a slide, or
 * a shape anchored in text. An inline object stands in the text as one character; any other
 * floats over the page where its anchor puts it.
 */
public abstract class DrawingObject {
	public abstract boolean isInlineObject();
}
