/*
 * Wraps a pgNumType XML node and reads its four attributes on demand. start and chapStyle come
 * back as SimpleElement wrappers, while fmt and chapSep are converted through their type classes
 * and the result of getEnum() is cast to a nested enum value. Each getter returns null when its
 * attribute is absent and builds a fresh object on every call.
 */
package unnamed;

public final class PgNumType extends XmlElement
{
	private static final String[] ELEMENT_NAMES = { "pgNumType" };
	
	 public static final Class<?> ELEMENT_CLASS = PgNumType.class;
	
	public PgNumType(XmlNode node)
	{
		this.context = null;
		this.node = node;
	}
	

	/* start */
	public final SimpleElement getStart()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("start");
		return ( attr != null ) ? new SimpleElement( attr ) : null;
	}
	

	/* fmt */
	public final NumberFormatType.NumberFormatValue getFmt()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("fmt");
		// An absent fmt yields null, not a default format. A present one is converted through
		// NumberFormatType into its nested enum value.
		return ( attr == null ) ? null : (NumberFormatType.NumberFormatValue) new NumberFormatType( attr ).getEnum();
	}
	

	/* chapStyle */
	public final SimpleElement getChapStyle()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("chapStyle");
		return ( attr != null ) ? new SimpleElement( attr ) : null;
	}
	

	/* chapSep */
	public final PunctuationKind.PunctuationKindValue getChapSep()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("chapSep");
		// If getEnum() returned anything other than a PunctuationKindValue, this cast would throw
		// ClassCastException.
		return ( attr == null ) ? null : (PunctuationKind.PunctuationKindValue) new PunctuationKind( attr ).getEnum();
	}
}
