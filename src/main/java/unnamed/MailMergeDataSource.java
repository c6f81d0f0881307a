/*
 * Wraps an "odso" node and, when the class loads, tells XmlElementFactory which wrapper class to
 * build for each known child. Each factory key joins the parent tag and the child name with a
 * hyphen, so "odso-udl" selects StyleIdentifier. The class defines no accessors, so its children
 * are reached only through the factory.
 */
package unnamed;

public class MailMergeDataSource
extends XmlElement
{
  private static final String[] tagNames = new String[] {
    "odso"
  };

  public static final Class<?> classRef = MailMergeDataSource.class;

  static
  {
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "odso-udl", StyleIdentifier.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "odso-table", StyleIdentifier.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "odso-src", ExternalReferences.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "odso-colDelim", IntegerSetting.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "odso-type", MailMergeType.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "odso-fHdr", OnOff.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "odso-fieldMapData", FieldMapData.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "odso-recipientData", ExternalReferences.classRef);
  }

  /**
   * Binds the node directly after the no-argument XmlElement constructor and leaves context null.
   */
  public MailMergeDataSource(XmlNode node)
  {
    super();
    context = null;
    this.node = node;
  }
}
