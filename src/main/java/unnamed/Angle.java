/*
 * An IntValue subtype with no additions; ReflectionDirection and SkewAngle extend it.
 */
package unnamed;

public class Angle extends IntValue {
	public Angle(XmlAttribute val)
	{	super(val);	}
}
