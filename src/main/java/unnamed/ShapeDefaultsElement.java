/*
 * One wrapper serves both the shapedefaults and hdrShapeDefaults tag names; it keeps the node and
 * has no getters.
 */
package unnamed;

public class ShapeDefaultsElement extends XmlElement
{
  public static final String[] ELEMENT_NAMES = { "shapedefaults", "hdrShapeDefaults" };
  public static final Class<?> ELEMENT_CLASS = ShapeDefaultsElement.class;

  public ShapeDefaultsElement(XmlNode paramXmlNode)
  {
    this.context = null;
    this.node = paramXmlNode;
  }
}
