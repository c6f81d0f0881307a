/*
 * An Angle with a delegating getIntValue override; ReflectionElement uses it for kx and ky.
 */
package unnamed;

public final class SkewAngle extends Angle {
	public SkewAngle(XmlAttribute val)
	{
		super(val);
	}
	
	@Override
	public final Integer getIntValue()
	{ return super.getIntValue(); }
}
