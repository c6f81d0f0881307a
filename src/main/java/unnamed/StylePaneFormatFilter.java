/*
 * Wraps a stylePaneFormatFilter node whose attributes are read as on/off flags, plus one val
 * attribute read as a HexValue. Each getter looks up its attribute on every call and returns a new
 * wrapper, or null when the attribute is missing. Because of that, an absent flag can be told
 * apart from one explicitly set off.
 */
package unnamed;

public class StylePaneFormatFilter extends XmlElement {
	private final static String[] supportedNames = new String[] {"stylePaneFormatFilter"};
	public final static Class<?> elementClass = StylePaneFormatFilter.class;

	public StylePaneFormatFilter(XmlNode node) {
		context=null;
		this.node=node;
	}

	/**
	 * Every flag getter below has this shape: a null check on the named attribute, then a fresh
	 * OnOffValue around that same attribute. The name string must match the XML attribute exactly,
	 * including case.
	 */
	public final OnOffValue getLatentStyles(){
		return this.node.getAttribute("latentStyles") != null ? new OnOffValue(this.node.getAttribute("latentStyles")) : null;
	}

	public final OnOffValue getStylesInUse(){
		return this.node.getAttribute("stylesInUse") != null ? new OnOffValue(
				this.node.getAttribute("stylesInUse")) : null;
	}

	public final OnOffValue getHeadingStyles(){
		return this.node.getAttribute("headingStyles") != null ? new OnOffValue(this.node.getAttribute("headingStyles")) : null;
	}

	public final OnOffValue getNumberingStyles(){
		return this.node.getAttribute("numberingStyles") != null ? new OnOffValue(this.node.getAttribute("numberingStyles")) : null;
	}

	public final OnOffValue getTableStyles(){
		return this.node.getAttribute("tableStyles") != null ? new OnOffValue(this.node.getAttribute("tableStyles")) : null;
	}

	public final OnOffValue getDirectFormattingOnRuns(){
		return this.node.getAttribute("directFormattingOnRuns") != null ? new OnOffValue(this.node.getAttribute("directFormattingOnRuns")) : null;
	}

	public final OnOffValue getDirectFormattingOnParagraphs(){
		return this.node.getAttribute("directFormattingOnParagraphs") != null ? new OnOffValue(this.node.getAttribute("directFormattingOnParagraphs")) : null;
	}

	public final OnOffValue getDirectFormattingOnNumbering(){
		return this.node.getAttribute("directFormattingOnNumbering") != null ? new OnOffValue(this.node.getAttribute("directFormattingOnNumbering")) : null;
	}

	public final OnOffValue getDirectFormattingOnTables(){
		return this.node.getAttribute("directFormattingOnTables") != null ? new OnOffValue(this.node.getAttribute("directFormattingOnTables")) : null;
	}

	public final OnOffValue getClearFormatting(){
		return this.node.getAttribute("clearFormatting") != null ? new OnOffValue(this.node.getAttribute("clearFormatting")) : null;
	}
	/**
	 * top3HeadingStyles is a separate attribute. Nothing in this class derives it from
	 * headingStyles or the reverse.
	 */
	public final OnOffValue getTop3HeadingStyles(){
		return this.node.getAttribute("top3HeadingStyles") != null ? new OnOffValue(this.node.getAttribute("top3HeadingStyles")) : null;
	}
	public final OnOffValue getVisibleStyles(){
		return this.node.getAttribute("visibleStyles") != null ? new OnOffValue(this.node.getAttribute("visibleStyles")) : null;
	}
	public final OnOffValue getAlternateStyleNames(){
		return this.node.getAttribute("alternateStyleNames") != null ? new OnOffValue(this.node.getAttribute("alternateStyleNames")) : null;
	}
	/**
	 * val is the only attribute here read as a HexValue rather than an on/off flag. This class
	 * returns the wrapper without interpreting the value.
	 */
	public final HexValue getVal(){
		return this.node.getAttribute("val") != null ? new HexValue(this.node.getAttribute("val")) : null;
	}
	public final OnOffValue getAllStyles(){
		return this.node.getAttribute("allStyles") != null ? new OnOffValue(this.node.getAttribute("allStyles")) : null;
	}
	public final OnOffValue getCustomStyles(){
		return this.node.getAttribute("customStyles") != null ? new OnOffValue(this.node.getAttribute("customStyles")) : null;
	}
}
