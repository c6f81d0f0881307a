/*
 * A final Percentage whose two overrides only delegate, so its results match Percentage exactly,
 * nulls included.
 */
package unnamed;

public final class PercentageValue extends Percentage {
	private static int MIN_PERCENT = -100000, MAX_PERCENT = 100000;
	
	public PercentageValue(XmlAttribute val)
	{
		super(val);
	}
	
	@Override
	public final Long getLong()
	{
		return super.getLong();
	}
	
	@Override
	public final Float getFloat()
	{
		return super.getFloat();
	}
}
