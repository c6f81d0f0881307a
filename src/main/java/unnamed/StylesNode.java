package unnamed;

/**
 * Presents a styles part's root element as a StyleCollection: every style, and the run and
 * paragraph properties its docDefaults give. The style array is built on first request and reused.
 */
public final class StylesNode extends StyleCollection
{
	private StylesElement source;
	private Style[] styles;

	public StylesNode(StylesElement source)
	{
		this.source = source;
	}

	@Override
	public final Style[] getStyles()
	{
		if (this.styles == null)
		{
			StyleElement[] elements = this.source.getStyles();
			this.styles = new Style[elements.length];
			for (int i = 0; i < elements.length; i++)
			{
				this.styles[i] = new StyleAdapter(elements[i]);
			}
		}
		return this.styles;
	}

	@Override
	public final RunProperties3 getDefaultThemeRef()
	{
		DocDefaults defaults = this.source.getDocDefaults();
		RunPropertiesDefault runDefault = defaults == null ? null : defaults.getRPrDefault();
		return runDefault == null ? null : runDefault.getRunProperties();
	}

	@Override
	public final DefaultParagraphProperties getDefaultFont()
	{
		DocDefaults defaults = this.source.getDocDefaults();
		ParagraphPropertiesDefault paragraphDefault = defaults == null ? null : defaults.getPPrDefault();
		return paragraphDefault == null ? null : paragraphDefault.getPPr();
	}
}
