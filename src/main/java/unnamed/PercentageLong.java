/*
 * A LongValue subtype with no additions; Percentage and AlphaValue build on it.
 */
package unnamed;

public class PercentageLong extends LongValue 
{
	public PercentageLong(XmlAttribute val)
	{	super(val);	}
}
