/*
 * Wraps an OLEObject node. On class load it registers three office-namespace child names,
 * LinkType, LockedField and FieldCodes, each to its own element class, so these mappings exist
 * only once this class has been initialized.
 */
package unnamed;

public class OleObjectElement extends XmlElement
{
  public static final String[] ELEMENT_NAMES = { "OLEObject" };
  public static final Class<?> ELEMENT_CLASS = OleObjectElement.class;

  static
  {
    XmlElementFactory.register("urn:schemas-microsoft-com:office:office", "LinkType", OleLinkElement.elementClass);
    XmlElementFactory.register("urn:schemas-microsoft-com:office:office", "LockedField", TrueFalseBlankAttr.elementClass);
    XmlElementFactory.register("urn:schemas-microsoft-com:office:office", "FieldCodes", StringValue.ELEMENT_CLASS);
  }

  public OleObjectElement(XmlNode paramXmlNode)
  {
    this.context = null;
    this.node = paramXmlNode;
  }
}
