/*
 * Wraps a "pgMar" node and reads its margin attributes, returning a new wrapper for each attribute
 * that is present and null for each one that is absent. It registers nothing with
 * XmlElementFactory, because every value it reads is an attribute rather than a child element.
 */
package unnamed;

public class PageMarginsElement
extends XmlElement
{
  private static final String[] tagNames = new String[] {
    "pgMar"
  };

  public static final Class<?> classRef = PageMarginsElement.class;

  public PageMarginsElement(XmlNode node)
  {
    super();
    context = null;
    this.node = node;
  }

  /**
   * Top and bottom return MarginLength, while left, right, header, footer and gutter return
   * LongValueChoice, so callers get two different types for margins.
   */
  public final MarginLength getTop()
  {
    XmlAttribute attribute = node.attribute("top");
    return attribute != null ? new MarginLength(attribute) : null;
  }

  public final MarginLength getBottom()
  {
    XmlAttribute attribute = node.attribute("bottom");
    return attribute != null ? new MarginLength(attribute) : null;
  }

  public final LongValueChoice getLeft()
  {
    XmlAttribute attribute = node.attribute("left");
    return attribute != null ? new LongValueChoice(attribute) : null;
  }

  public final LongValueChoice getRight()
  {
    XmlAttribute attribute = node.attribute("right");
    return attribute != null ? new LongValueChoice(attribute) : null;
  }

  public final LongValueChoice getHeader()
  {
    XmlAttribute attribute = node.attribute("header");
    return attribute != null ? new LongValueChoice(attribute) : null;
  }

  public final LongValueChoice getFooter()
  {
    XmlAttribute attribute = node.attribute("footer");
    return attribute != null ? new LongValueChoice(attribute) : null;
  }

  public final LongValueChoice getGutter()
  {
    XmlAttribute attribute = node.attribute("gutter");
    return attribute != null ? new LongValueChoice(attribute) : null;
  }
}
