/*
 * Parses a percentage attribute into one form, chosen by isPercent at construction. getLong
 * answers only for the non-percent form and getFloat only for the percent form; the other returns
 * null.
 */
package unnamed;

public class Percentage extends FloatValue {

	private PercentageLong literalValue;
	private PrefixString floatValue;
	
	public Percentage(XmlAttribute val)
	{
		super(val);
		// Only one representation is parsed, depending on the attribute's form.
		if (!this.isPercent())
		{	literalValue = new PercentageLong(val);	}
		else
		{	floatValue = new PrefixString(val); }
	}
	
	@Override
	public Long getLong()
	{
		return literalValue == null ? null : literalValue.getLongValue();
	}
	
	@Override
	public Float getFloat()
	{
		return floatValue == null ? null : floatValue.getFloat();
	}
}
