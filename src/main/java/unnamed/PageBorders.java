/*
 * Wraps a "pgBorders" node. When the class loads it registers one wrapper class per side with
 * XmlElementFactory, and its getters read either a side child or an attribute of the node. Side
 * getters return null when the child is missing. Attribute getters return null when the attribute
 * is missing and otherwise decode it through a typed wrapper.
 */
package unnamed;

public final class PageBorders
extends XmlElement
{
  private static final String[] tagNames = new String[] {
    "pgBorders"
  };

  public static final Class<?> classRef = PageMarginsElement.class;

  static
  {
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgBorders-top", TopBorder.classRef);
    // Right and left share PageBorderSide, while top and bottom have their own classes; the
    // getters below build the same types as these registrations.
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgBorders-right", PageBorderSide.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgBorders-bottom", BottomBorder.classRef);
    XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgBorders-left", PageBorderSide.classRef);
  }

  public PageBorders(XmlNode node)
  {
    super();
    context = null;
    this.node = node;
  }

  public final TopBorder getTop()
  {
    XmlNode child = childByName("top");
    return child != null ? new TopBorder(child) : null;
  }

  public final PageBorderSide getRight()
  {
    XmlNode child = childByName("right");
    return child != null ? new PageBorderSide(child) : null;
  }

  public final BottomBorder getBottom()
  {
    XmlNode child = childByName("bottom");
    return child != null ? new BottomBorder(child) : null;
  }

  public final PageBorderSide getLeft()
  {
    XmlNode child = childByName("left");
    return child != null ? new PageBorderSide(child) : null;
  }

  public final ZOrder.ZOrderValue getZOrder()
  {
    XmlAttribute attribute = node.attribute("zOrder");
    // Wraps the attribute in ZOrder and casts its getEnum result to the nested enum type;
    // getDisplay and getOffsetFrom follow the same pattern with their own types.
    return attribute == null ? null : (ZOrder.ZOrderValue) new ZOrder(attribute).getEnum();
  }

  public final DisplayType.DisplayValue getDisplay()
  {
    XmlAttribute attribute = node.attribute("display");
    return attribute == null ? null : (DisplayType.DisplayValue) new DisplayType(attribute).getEnum();
  }

  public final OffsetFrom.OffsetFromValue getOffsetFrom()
  {
    XmlAttribute attribute = node.attribute("offsetFrom");
    return attribute == null ? null : (OffsetFrom.OffsetFromValue) new OffsetFrom(attribute).getEnum();
  }
}
