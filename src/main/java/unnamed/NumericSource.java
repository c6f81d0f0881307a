package unnamed;

/**
 * Parses the attribute both ways up front so getLong can pick whichever yields a value.
 */
public final class NumericSource extends LongValue
{
	private CoordinateLiteral literalPart;
	private ScaledLongMeasure percentPart;

	public NumericSource(XmlAttribute val)
	{	
		super(val);
		this.literalPart = new CoordinateLiteral(val);
		this.percentPart = new ScaledLongMeasure(val);
	}
	
	// Falls back to the measure form when the value is not a plain literal.
	@Override
	public final Long getLong()
	{
		Long l = literalPart.getLongValue();
		return l == null ? this.percentPart.getScaledValue() : l;
	}
}
