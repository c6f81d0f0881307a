package unnamed;

/**
 * Presents a shd element as ShadingProperties: the pattern drawn in color over the fill.
 */
public final class ShadingWrapper extends ShadingProperties
{
	private final ShadingElement source;

	public ShadingWrapper(ShadingElement source)
	{
		// Codes are the indices of ShadingTypeFactory's values, from 1.
		if (!PatternType.isInitialized())
		{
			PatternType.initRegistry();
			for (PatternType type : PatternType.values())
			{
				type.register(type.ordinal() + 1);
			}
		}
		this.source = source;
	}

	@Override
	public final AutoColorValue getForegroundColor()
	{
		AutoOrIntegerValue color = this.source.getColor();
		return color == null ? null : new AutoColorAdapter(color);
	}

	@Override
	public final AutoColorValue getBackgroundColor()
	{
		AutoOrIntegerValue fill = this.source.getFill();
		return fill == null ? null : new AutoColorAdapter(fill);
	}

	@Override
	public final PatternType getPatternType()
	{
		ShadingTypeFactory.ShadingTypeValue value = this.source.getValue();
		return value == null ? null : PatternType.forValue(value.index);
	}
}
