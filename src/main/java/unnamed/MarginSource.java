/*
 * A final LongValue with no additions; TextSource returns it for id.
 */
package unnamed;

public final class MarginSource extends LongValue
{
	public MarginSource(XmlAttribute val)
	{	super(val);	}
}
