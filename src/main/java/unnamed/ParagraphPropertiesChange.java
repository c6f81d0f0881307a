/*
 * Wraps a "pPrChange" revision mark and gives access to the earlier paragraph properties stored in
 * its pPr child, which is registered and returned as ParagraphPropertiesBase.
 */
package unnamed;

public class ParagraphPropertiesChange
extends RevisionMark
{
  private static final String[] tagNames = new String[] {
    "pPrChange"
  };

  public static final Class<?> classRef = ParagraphPropertiesChange.class;

  static
  {
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPrChange-pPr", ParagraphPropertiesBase.classRef);
  }

  public ParagraphPropertiesChange(XmlNode node)
  {
    super(node);
  }

  public ParagraphPropertiesChange(XmlNode node, int id)
  {
    super(node, id);
  }

  public final ParagraphPropertiesBase getPPr()
  {
    // Returns null when no pPr child exists; otherwise returns a new base wrapper on each call.
    XmlNode child = childByName("pPr");
    return child != null ? new ParagraphPropertiesBase(child) : null;
  }
}
