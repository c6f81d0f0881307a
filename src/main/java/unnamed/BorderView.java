package unnamed;

/**
 * Presents a border element (top, left, insideH and the others) as BorderProperties. The width is
 * the sz attribute, in eighths of a point; the space is in points.
 */
public final class BorderView extends BorderProperties
{
	private final BorderElement source;

	public BorderView(BorderElement source)
	{
		// Codes are the indices of BorderLineType's values, from 1.
		if (!BorderStyle.isInitialized())
		{
			BorderStyle.initializeLookup();
			for (BorderStyle style : BorderStyle.values())
			{
				style.registerCode(style.ordinal() + 1);
			}
		}
		this.source = source;
	}

	static BorderProperties of(BorderElement border)
	{
		return border == null ? null : new BorderView(border);
	}

	private static Boolean valueOf(OnOffValue value)
	{
		return value == null ? null : value.getBoolean();
	}

	@Override
	public final Long getWidth()
	{
		NoteElement size = this.source.getSize();
		return size == null ? null : size.getLongValue();
	}

	@Override
	public final BorderStyle getStyle()
	{
		BorderLineType.BorderLineTypeValue value = this.source.getValue();
		return value == null ? null : BorderStyle.fromValue(value.index);
	}

	@Override
	public final AutoColorValue getColor()
	{
		AutoOrIntegerValue color = this.source.getColor();
		return color == null ? null : new AutoColorAdapter(color);
	}

	@Override
	public final Long getSpace()
	{
		BorderSpace space = this.source.getSpace();
		return space == null ? null : space.getLongValue();
	}

	@Override
	public final Boolean isShadow()
	{
		return valueOf(this.source.getShadow());
	}

	@Override
	public final Boolean isFrame()
	{
		return valueOf(this.source.getFrame());
	}
}
