package unnamed;

/**
 * Holds style content with an optional styles part; the single-argument constructor leaves
 * stylesRef null.
 */
public class StyleRef {
	private Style2 content = null;
	protected StylesPart stylesRef = null;
	
	public StyleRef(Style2 content) {
		this(content, null);
	}
	
	public StyleRef(Style2 content, StylesPart stylesRef) {
		this.content = content;
		this.stylesRef = stylesRef;
	}
}
