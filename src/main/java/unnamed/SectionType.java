/*
 * Wraps a section-type element and turns its val attribute into a SectionTypeValue through
 * EnumValueFactory. A missing val returns null rather than the schema's default, nextPage.
 */
package unnamed;

/*			<xsd:complexType name="CT_SectType">
		<xsd:attribute name="val" type="ST_SectionMark" default="nextPage"/>
	</xsd:complexType>*/

public class SectionType extends XmlElement
{
public static final String[] elements = {"type"};
public static final Class<?> TYPE = SectionType.class;

public SectionType(XmlNode node)
{
	context = null;
	this.node = node;
}
public final EnumValueFactory.SectionTypeValue getValue()
{
	XmlAttribute a = node.getAttribute("val");
	return a == null ? null : (EnumValueFactory.SectionTypeValue)new EnumValueFactory(a).getEnum();
}
}
