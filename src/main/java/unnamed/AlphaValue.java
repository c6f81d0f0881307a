/*
 * A final PercentageLong whose getLongValue override only delegates to the parent.
 */
package unnamed;

public final class AlphaValue extends PercentageLong {
	public AlphaValue(XmlAttribute val)
	{	super(val);	}
	
	@Override
	public final Long getLongValue()
	{
		return super.getLongValue();
	}
}
