/*
 * Wraps a diagram node, and on class load registers the office-namespace name
 * diagram-relationtable to RelationTableElement, whose own initialization then registers rel.
 */
package unnamed;

public class DiagramElement extends XmlElement
{
    public static final Class<?> elementClass = DiagramElement.class;
  public static final String[] ELEMENT_NAMES = { "diagram" };
  public static final Class<?> ELEMENT_CLASS = DiagramElement.class;

  static
  {
    XmlElementFactory.register("urn:schemas-microsoft-com:office:office", "diagram-relationtable", RelationTableElement.ELEMENT_CLASS);
  }

  public DiagramElement(XmlNode paramXmlNode)
  {
    this.context = null;
    this.node = paramXmlNode;
  }
}
