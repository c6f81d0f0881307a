package unnamed;

/**
 * Presents a StyleElement element as a Style. Ids of based-on, next and linked styles are passed on as
 * strings; each getter reads the element again and returns null when it leaves the value out.
 */
public final class StyleAdapter extends Style
{
	private StyleElement source;

	public StyleAdapter(StyleElement source)
	{
		// Registers the type codes StyleElement reads (paragraph 1 to numbering 4) on first use only.
		if (!StyleType.isInitialized())
		{
			StyleType.initRegistry();
			StyleType.PARAGRAPH.register(1);
			StyleType.CHARACTER.register(2);
			StyleType.TABLE.register(3);
			StyleType.NUMBERING.register(4);
		}
		this.source = source;
	}

	private static String valueOf(StyleIdentifier identifier)
	{
		return identifier == null ? null : identifier.getVal();
	}

	@Override
	public final RunProperties3 getThemeRef()
	{
		return this.source.getRPr();
	}

	@Override
	public final StyleType getStyleType()
	{
		StringEnum type = this.source.getType();
		return type == null ? null : StyleType.forValue(type.index);
	}

	@Override
	public final String getBasedOnId()
	{
		return valueOf(this.source.getBasedOn());
	}

	@Override
	public final String getNextStyleId()
	{
		return valueOf(this.source.getNext());
	}

	@Override
	public final String getLinkedStyleId()
	{
		return valueOf(this.source.getLink());
	}

	/**
	 * Read from qFormat, the style's place among the primary (quick) styles.
	 */
	@Override
	public final Boolean isDefault()
	{
		OnOff quickFormat = this.source.getQFormat();
		return quickFormat == null ? null : quickFormat.getValue();
	}

	@Override
	public final Long getPriority()
	{
		IntegerSetting priority = this.source.getUiPriority();
		SimpleElement value = priority == null ? null : priority.getVal();
		return value == null ? null : value.getLongValue();
	}

	@Override
	public final DefaultParagraphProperties getFontSpec()
	{
		return this.source.getPPr();
	}

	@Override
	public final TableProperties getTableProperties()
	{
		TablePropertiesElement tableProperties = this.source.getTblPr();
		return tableProperties == null ? null : new DrawingBase(tableProperties);
	}

	@Override
	public final TableBase2 getShading()
	{
		TableCellPropertiesElement cellProperties = this.source.getTcPr();
		return cellProperties == null ? null : new TableBaseAdapter(cellProperties);
	}

	@Override
	public final TableStyleOverride[] getTableStyleOverrides()
	{
		TableStyleOverrideElement[] overrides = this.source.getTblStylePrs();
		TableStyleOverride[] result = new TableStyleOverride[overrides.length];
		for (int i = 0; i < overrides.length; i++)
		{
			result[i] = new TableStyleAdapter(overrides[i]);
		}
		return result;
	}

	@Override
	public final String getId()
	{
		return this.source.getStyleId();
	}

	@Override
	public final String getName()
	{
		return valueOf(this.source.getName());
	}
}
