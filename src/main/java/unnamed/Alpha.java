/*
 * Holds an alpha attribute in one of two parsed forms, picked once at construction by isPercent.
 * Each getter returns null for the form that was not built.
 */
package unnamed;

public final class Alpha extends FloatValue{
	private AlphaValue longValue;
	private PrefixValue floatValue;

	public Alpha(XmlAttribute val)
	{
		super(val);

		if (!isPercent())
		{	longValue = new AlphaValue(val); }
		else
		{	floatValue = new PrefixValue(val); }

	}

	@Override
	public final Long getLong() {	
		return longValue == null ? null : longValue.getLongValue();
	}

	@Override
	public final Float getFloat() 
	{
		return floatValue == null ? null : floatValue.getFloat();
	}
}
