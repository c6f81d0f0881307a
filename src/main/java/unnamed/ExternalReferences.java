/*
 * Wraps one XML node and exposes its "id" attribute through getId. The constructor only stores the
 * node and clears context, and getId returns null when the attribute is missing.
 */
package unnamed;

/*	<xsd:complexType name="CT_Rel">
		<xsd:attribute ref="r:id" use="required"/>
	</xsd:complexType>
*/
public class ExternalReferences extends XmlElement
{
    public static final Class<?> classRef = ExternalReferences.class;
public static final Class<?> TYPE = ExternalReferences.class;

public ExternalReferences(XmlNode node)
{
	context = null;
	this.node = node;
}
public final MathValue getId()
{
	XmlAttribute a = node.getAttribute("id");
	return a == null ? null : new MathValue(a);
}
private static final String[] elements = {"subDoc", "attachedTemplate", "src", "recipientData", "dataSource",
		"headerSource", "printerSettings"};
}
