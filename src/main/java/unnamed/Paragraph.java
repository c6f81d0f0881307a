/*
 * Wraps a WordprocessingML "p" node as a RunsContainer and registers with XmlElementFactory the
 * wrapper classes for the children a paragraph may hold. It also reads the paragraph's pPr child
 * and its rsid attributes. Registration runs once, when the class loads. Each getter builds a new
 * wrapper per call and returns null when the child or attribute is absent.
 */
package unnamed;

public class Paragraph
extends RunsContainer
{
  private static final String[] tagNames = new String[] {
    "p"
  };

  public static final Class<?> classRef = Paragraph.class;
  public static final Class<?> elementClass = Paragraph.class;

  static
  {
    // Keys are "p-" plus the child's local name in the main namespace. Several keys share one
    // class; for example, p-ins and p-del both map to TrackedChange.TYPE.
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-pPr", ParagraphPropertiesElement.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-bookmarkStart", BookmarkStart.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-bookmarkEnd", RangeStartMarker.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-hyperlink", HyperlinkElement.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-fldSimple", SimpleField.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-commentRangeStart", RangeStartMarker.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-r", Run.ELEMENT_CLASS);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-smartTag", SmartTagElement.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-commentRangeEnd", RangeStartMarker.elementClass);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-ins", TrackedChange.TYPE);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-del", TrackedChange.TYPE);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-proofErr", ProofErr.ELEMENT_CLASS);
    // This entry uses the math namespace and the bare key "oMath", with no "p-" prefix.
    XmlElementFactory.register("http://schemas.openxmlformats.org/officeDocument/2006/math", "oMath", OMath.elementType);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "p-sdt", StructuredDocumentTagRef.TYPE);
  }

  /**
   * Has no body, so any setup comes from RunsContainer's no-argument constructor.
   */
  public Paragraph()
  {
  }

  public Paragraph(XmlNode node)
  {
    super(node);
  }

  /**
   * Свойства параграфа
   */
  public final ParagraphPropertiesElement getPPr()
  {
    // Returns ParagraphPropertiesElement, the subclass that also reads sectPr, rPr and pPrChange,
    // rather than ParagraphPropertiesBase.
    XmlNode child = childByName("pPr");
    return child != null ? new ParagraphPropertiesElement(child) : null;
  }

  public final RsidValue getRsidR()
  {
    // All five rsid getters wrap the named attribute of this node in RsidValue, or return null
    // when it is absent.
    XmlAttribute attribute = node.attribute("rsidR");
    return attribute != null ? new RsidValue(attribute) : null;
  }

  public final RsidValue getRsidDel()
  {
    XmlAttribute attribute = node.attribute("rsidDel");
    return attribute != null ? new RsidValue(attribute) : null;
  }

  public final RsidValue getRsidRPr()
  {
    XmlAttribute attribute = node.attribute("rsidRPr");
    return attribute != null ? new RsidValue(attribute) : null;
  }

  public final RsidValue getRsidP()
  {
    XmlAttribute attribute = node.attribute("rsidP");
    return attribute != null ? new RsidValue(attribute) : null;
  }

  public final RsidValue getRsidRDefault()
  {
    XmlAttribute attribute = node.attribute("rsidRDefault");
    return attribute != null ? new RsidValue(attribute) : null;
  }
}
