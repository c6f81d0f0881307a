/*
 * A final LongValue with no additions; NumericSource tries its literal value before the measure
 * form.
 */
package unnamed;

public final class CoordinateLiteral extends LongValue
{

	public CoordinateLiteral(XmlAttribute val)
	{
		super(val);
	}
}
