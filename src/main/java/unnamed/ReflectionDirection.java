/*
 * An Angle whose getIntValue override only delegates to the parent.
 */
package unnamed;

public final class ReflectionDirection extends Angle {
	public ReflectionDirection(XmlAttribute val)
	{
		super(val);
	}

	@Override
	public final Integer getIntValue()
	{ return super.getIntValue(); }
}
