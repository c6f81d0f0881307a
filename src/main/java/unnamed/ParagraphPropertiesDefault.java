/*
 * Wraps a "pPrDefault" node, registers its pPr child as DefaultParagraphProperties when the class
 * loads, and reads that child on request.
 */
package unnamed;

public class ParagraphPropertiesDefault
extends XmlElement
{
  public static final String[] tagNames = new String[] {
    "pPrDefault"
  };

  public static final Class<?> classRef = ParagraphPropertiesDefault.class;

  static
  {
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pPrDefault-pPr", DefaultParagraphProperties.classRef);
  }

  public ParagraphPropertiesDefault(XmlNode node)
  {
    super();
    context = null;
    this.node = node;
  }

  public final DefaultParagraphProperties getPPr()
  {
    // A missing pPr child gives null; otherwise a new DefaultParagraphProperties is built on each
    // call.
    XmlNode child = childByName("pPr");
    return child != null ? new DefaultParagraphProperties(child) : null;
  }
}
