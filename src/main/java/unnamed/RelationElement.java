/*
 * Bare wrapper for a relation node; it keeps the node and offers no attribute getters.
 */
package unnamed;

public class RelationElement extends XmlElement
{
  private static final String[] ELEMENT_NAMES = { "relation" };
  public static final Class<?> ELEMENT_CLASS = RelationElement.class;

  public RelationElement(XmlNode paramXmlNode)
  {
    this.context = null;
    this.node = paramXmlNode;
  }
}
