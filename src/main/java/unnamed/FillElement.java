/*
 * Wraps a fill node; its only getter reads type and returns it wrapped in FillStyleAttr, or null
 * when the node has no type attribute.
 */
package unnamed;

public class FillElement extends XmlElement
{
  private static final String[] ELEMENT_NAMES = { "fill" };
  public static final Class<?> ELEMENT_CLASS = FillElement.class;

  public FillElement(XmlNode paramXmlNode)
  {
    this.context = null;
    this.node = paramXmlNode;
  }

  public final FillStyleAttr getType()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("type");
    return localXmlAttribute != null ? new FillStyleAttr(localXmlAttribute) : null;
  }
}
