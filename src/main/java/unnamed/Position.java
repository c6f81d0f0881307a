package unnamed;

/*			<xsd:complexType name="CT_SignedHpsMeasure">
		<xsd:attribute name="val" type="ST_SignedHpsMeasure" use="required"/>
	</xsd:complexType>*/

public class Position extends XmlElement
{
private static final String[] elements = {"position"};
public static final Class<?> TYPE = Position.class;

/**
 * Only stores the node; the required val attribute has no getter here.
 */
public Position(XmlNode node)
{
	context = null;
	this.node = node;
}
}
