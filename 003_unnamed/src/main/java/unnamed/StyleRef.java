package unnamed;

/**
 * Holds style content with an optional styles part; the single-argument constructor leaves
 * stylesRef null.
 */
public class StyleRef {
	private StyleContent content = null;
	protected StylesPart stylesRef = null;
	
	public StyleRef(StyleContent content) {
		this(content, null);
	}
	
	public StyleRef(StyleContent content, StylesPart stylesRef) {
		this.content = content;
		this.stylesRef = stylesRef;
	}
}
