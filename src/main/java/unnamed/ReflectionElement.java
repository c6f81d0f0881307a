/*
 * Reads a reflection node's attributes, each into its own value type: blurRad and dist to
 * ValueLongSource, the start and end alpha and position to Alpha, dir and fadeDir to
 * ReflectionDirection, sx and sy to Percentage, kx and ky to SkewAngle, algn to a
 * RectAlignmentValues constant and rotWithShape to BooleanValue. Each getter reads one attribute,
 * returns null when it is absent and builds a new wrapper on every call.
 */
package unnamed;

public class ReflectionElement extends XmlElement{
	static private final java.lang.String[] tagNames =
	new String[]{
		"reflection"
	};
	public static final Class<?> classRef = ReflectionElement.class;

	public ReflectionElement(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}
	
	
	public ValueLongSource getBlurRad()
	{
		XmlAttribute n = this.node.attributeByName("blurRad");
		
		return n == null ? null : new ValueLongSource(n);
	}
	
	public Alpha getStA()
	{
		XmlAttribute n = this.node.attributeByName("stA");
		
		return n == null ? null : new Alpha(n);
	}
	
	/**
	 * Positions reuse Alpha, so a percent-form value is read with getFloat and a plain one with
	 * getLong.
	 */
	public Alpha getStPos()
	{
		XmlAttribute n = this.node.attributeByName("stPos");
		
		return n == null ? null : new Alpha(n);
	}
	
	public Alpha getEndA()
	{
		XmlAttribute n = this.node.attributeByName("endA");
		
		return n == null ? null : new Alpha(n);
	}
	
	public Alpha getEndPos()
	{
		XmlAttribute n = this.node.attributeByName("endPos");
		
		return n == null ? null : new Alpha(n);
	}
	
	public ValueLongSource getDist()
	{
		XmlAttribute n = this.node.attributeByName("dist");
		
		return n == null ? null : new ValueLongSource(n);
	}
	
	public ReflectionDirection getDir()
	{
		XmlAttribute n = this.node.attributeByName("dir");
		
		return n == null ? null : new ReflectionDirection(n);
	}
	
	public ReflectionDirection getFadeDir()
	{
		XmlAttribute n = this.node.attributeByName("fadeDir");
		
		return n == null ? null : new ReflectionDirection(n);
	}

	/**
	 * Percentage keeps one form only, so a caller must check both getLong and getFloat.
	 */
	public Percentage getSx()
	{
		XmlAttribute n = this.node.attributeByName("sx");
		
		return n == null ? null : new Percentage(n);
	}
	
	public Percentage getSy()
	{
		XmlAttribute n = this.node.attributeByName("sy");
		
		return n == null ? null : new Percentage(n);
	}

	public SkewAngle getKx()
	{
		XmlAttribute n = this.node.attributeByName("kx");
		
		return n == null ? null : new SkewAngle(n);
	}
	
	public SkewAngle getKy()
	{
		XmlAttribute n = this.node.attributeByName("ky");
		
		return n == null ? null : new SkewAngle(n);
	}

	public RectAlignment.RectAlignmentValues getAlgn()
	{
		XmlAttribute n = this.node.attributeByName("algn");
		
		// The RectAlignment is built only to unwrap its lookup result, cast to the nested constant
		// type; what a string outside the table yields is decided by EnumValue.
		return n == null ? null : (RectAlignment.RectAlignmentValues)
			(new RectAlignment(n)).getEnumValue();
	}

	public BooleanValue getRotWithShape()
	{
		XmlAttribute n = this.node.attributeByName("rotWithShape");
		
		return n == null ? null : new BooleanValue(n);
	}

}
