package unnamed;

/*		<xsd:complexType name="CT_Shd">
		<xsd:attribute name="val" type="ST_Shd" use="required"/>
		<xsd:attribute name="color" type="ST_HexColor"/>
		<xsd:attribute name="themeColor" type="ST_ThemeColor"/>
		<xsd:attribute name="themeTint" type="ST_UcharHexNumber"/>
		<xsd:attribute name="themeShade" type="ST_UcharHexNumber"/>
		<xsd:attribute name="fill" type="ST_HexColor"/>
		<xsd:attribute name="themeFill" type="ST_ThemeColor"/>
		<xsd:attribute name="themeFillTint" type="ST_UcharHexNumber"/>
		<xsd:attribute name="themeFillShade" type="ST_UcharHexNumber"/>
	</xsd:complexType>*/

public class ShadingElement extends XmlElement
{
private static final String[] elements = {"shd"};
public static final Class<?> TYPE = ShadingElement.class;
public static final Class<?> elementClass = ShadingElement.class;

public ShadingElement(XmlNode node)
{
	super(node);
}
/**
 * The int is passed unchanged to XmlElement's two-argument constructor.
 */
public ShadingElement(XmlNode node, int dummy)
{
	super(node, dummy);
}
/**
 * color and fill are both read as AutoOrIntegerValue. The theme attributes in the schema above
 * have no getters here.
 */
public final AutoOrIntegerValue getColor()
{
	XmlAttribute a = node.getAttribute("color");
	return a == null ? null : new AutoOrIntegerValue(a);
}
/**
 * Null when val is missing, even though the schema marks it required.
 */
public final ShadingTypeFactory.ShadingTypeValue getValue()
{
	XmlAttribute a = node.getAttribute("val");
	return a == null ? null : (ShadingTypeFactory.ShadingTypeValue)new ShadingTypeFactory(a).getEnum();
}
public final AutoOrIntegerValue getFill()
{
	XmlAttribute a = node.getAttribute("fill");
	return a == null ? null : new AutoOrIntegerValue(a);
}
}
