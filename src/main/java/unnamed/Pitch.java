/*
 * Wraps a pitch XML node and exposes its val attribute as a new PitchValue, or null when that
 * attribute is absent.
 */
package unnamed;

public final class Pitch extends XmlElement
{
	private static final String[] ELEMENT_NAMES = { "pitch" };
	
	 public static final Class<?> ELEMENT_CLASS = Pitch.class;
	
	public Pitch(XmlNode node)
	{
		this.context = null;
		this.node = node;
	}
	

	/* val */
	public final PitchValue getVal()
	{
		XmlNode element = this.node;
		XmlAttribute attr = this.node.getAttribute("val");
		return ( attr == null ) ? null : new PitchValue( attr );
	}
}
