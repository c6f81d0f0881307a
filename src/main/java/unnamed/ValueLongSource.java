/*
 * A final LongValue with no additions, used for cx, cy, blurRad and dist.
 */
package unnamed;

public final class ValueLongSource extends LongValue
{
	public ValueLongSource(XmlAttribute val)
	{	super(val);	}
}
