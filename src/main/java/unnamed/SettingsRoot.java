/*
 * Document-level entry for settings. It is built from an XmlDocument rather than a node, registers
 * the settings-root and settings names on load, and wraps the document's root node as
 * SettingsElements.
 */
package unnamed;

public class SettingsRoot extends XmlElement
{

  public static final Class<?> ELEMENT_CLASS = SettingsRoot.class;

  static
  {
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings-root", ELEMENT_CLASS);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "settings", SettingsElements.ELEMENT_CLASS);
  }

  public SettingsRoot(XmlDocument paramXmlDocument)
  {
    this.context = paramXmlDocument;
    this.node = null;
  }

  /**
   * Returns null when the document has no root node; context must be non-null here.
   */
  public final SettingsElements getSettings()
  {
    XmlNode localXmlNode = this.context.getRootNode();
    return localXmlNode != null ? new SettingsElements(localXmlNode) : null;
  }
}
