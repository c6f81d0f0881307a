/*
 * Wraps a prstGeom node with no accessors. Its static block pairs the prstGeom-avLst key with
 * AdjustList under the main drawing namespace.
 */
package unnamed;

public class PresetGeometry extends XmlElement{
	static public final java.lang.String[] tagNames =
	new String[]{
		"prstGeom"
	};
	public static final Class<?> classRef = PresetGeometry.class;

	static
	{
		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/main",
		"prstGeom-avLst",
		AdjustList.classRef);

	}
	
	public PresetGeometry(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}
}
