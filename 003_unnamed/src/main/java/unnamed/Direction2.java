package unnamed;

/**
 * Integer angle for the dir and fadeDir attributes of a reflection.
 */
public final class Direction2 extends Angle {
	public Direction2(XmlAttribute val)
	{
		super(val);
	}

	@Override
	public final Integer getIntValue()
	{ return super.getIntValue(); }
}
