/*
 * Pairs a style element with an optional styles part; the one-argument constructor leaves the part
 * null.
 */
package unnamed;

public class StyleRef {
	private StyleElement content = null;
	protected StylesPart stylesRef = null;
	
	public StyleRef(StyleElement content) {
		this(content, null);
	}
	
	public StyleRef(StyleElement content, StylesPart stylesRef) {
		this.content = content;
		this.stylesRef = stylesRef;
	}
}
