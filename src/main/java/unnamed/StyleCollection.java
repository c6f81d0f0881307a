/*
 * Abstract root holding an array of Style entries plus a default theme reference and a default
 * font.
 */
package unnamed;

public abstract class StyleCollection {
	public abstract Style[] getStyles();
	public abstract RunProperties3 getDefaultThemeRef();
	public abstract DefaultParagraphProperties getDefaultFont();
}
