/*
 * Wraps an rPrDefault node and returns its optional rPr child as a new RunProperties3, or null.
 * Reading RunProperties3.TYPE in the static block initializes RunProperties3, so its rPr child
 * table is registered together with rPrDefault-rPr.
 */
package unnamed;

/*			<xsd:complexType name="CT_RPrDefault">
		<xsd:sequence>
			<xsd:element name="rPr" type="CT_RPr" minOccurs="0" maxOccurs="1"/>
		</xsd:sequence>
	</xsd:complexType>


<xsd:element name="rPrDefault" type="CT_RPrDefault"/>*/

public class RunPropertiesDefault extends XmlElement
{
private static final String[] elements = {"rPrDefault"};
public static final Class<?> TYPE = RunPropertiesDefault.class;

public RunPropertiesDefault(XmlNode node)
{
	context = null;
	this.node = node;
}
public final RunProperties3 getRunProperties()
{
	XmlNode node = childByName("rPr");
	return node != null ? new RunProperties3(node) : null;
}
static
{
	XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main","rPrDefault-rPr",RunProperties3.TYPE);
}
}
