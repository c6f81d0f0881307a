/*
 * Wraps a relationtable node; loading the class registers the office-namespace child name rel to
 * RelationElement.
 */
package unnamed;

public class RelationTableElement extends XmlElement
{
  public static final String[] ELEMENT_NAMES = { "relationtable" };
  public static final Class<?> ELEMENT_CLASS = RelationTableElement.class;

  static
  {
    XmlElementFactory.register("urn:schemas-microsoft-com:office:office", "rel", RelationElement.ELEMENT_CLASS);
  }

  public RelationTableElement(XmlNode paramXmlNode)
  {
    this.context = null;
    this.node = paramXmlNode;
  }
}
