package unnamed;

/**
 * The content of one text box: its paragraphs, tables and structured tags as markers, in order.
 */
public abstract class TextBoxContent {

	public abstract ContentMarker[] getSegments();
}
