/*
 * Wraps an "object" node as an XmlElement and, when the class loads, registers the OLEObject
 * element class with XmlElementFactory under the office namespace.
 */
package unnamed;

public class EmbeddedObject
extends XmlElement
{
  public static final String[] tagNames = new String[] {
    "object"
  };

  public static final Class<?> classRef = EmbeddedObject.class;

  static
  {
    XmlElementFactory.register("urn:schemas-microsoft-com:office:office", "OLEObject", OleObjectElement.ELEMENT_CLASS);
  }

  public EmbeddedObject(XmlNode node)
  {
    super();
    context = null;
    this.node = node;
  }
}
