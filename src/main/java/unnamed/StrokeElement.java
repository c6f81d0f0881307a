/*
 * Read-only view over one node, shared by the left, top, right, bottom and column tag names. Each
 * getter fetches one attribute from the stored node and yields null when it is absent. Otherwise
 * it returns the raw text or a new wrapper such as TextValue, BooleanFlagAttr, LineJoin, LineCap,
 * FillTypeValue or one of the arrow types. The one exception is linestyle, which is resolved to a
 * CompoundLineOption.
 */
package unnamed;

public class StrokeElement extends XmlElement
{
  public static final String[] ELEMENT_NAMES = { "left", "top", "right", "bottom", "column" };
  public static final Class<?> ELEMENT_CLASS = StrokeElement.class;

  /**
   * Context stays null; node must be non-null because every getter reads it.
   */
  public StrokeElement(XmlNode paramXmlNode)
  {
    this.context = null;
    this.node = paramXmlNode;
  }

  /**
   * The colour comes back as a TextValue wrapper; color2 below is read the same way from its own
   * attribute.
   */
  public final TextValue getColor()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("color");
    return localXmlAttribute != null ? new TextValue(localXmlAttribute) : null;
  }

  public final BooleanFlagAttr getOn()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("on");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  /**
   * Weight and opacity are returned as unparsed text, so any unit or fraction handling falls to
   * the caller.
   */
  public final String getWeight()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("weight");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  public final String getOpacity()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("opacity");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  /**
   * Unlike joinstyle and endcap, which return wrappers, linestyle goes through
   * CompoundLine.getEnum(), and the result is cast to CompoundLineOption.
   */
  public final CompoundLine.CompoundLineOption getLineStyle()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("linestyle");
    return (CompoundLine.CompoundLineOption)(localXmlAttribute != null ? new CompoundLine(localXmlAttribute).getEnum() : null);
  }

  /**
   * Returns the LineJoin wrapper itself, not a resolved constant.
   */
  public final LineJoin getJoinStyle()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("joinstyle");
    return localXmlAttribute != null ? new LineJoin(localXmlAttribute) : null;
  }

  public final LineCap getEndCap()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("endcap");
    return localXmlAttribute != null ? new LineCap(localXmlAttribute) : null;
  }

  /**
   * dashstyle stays a raw string rather than being resolved to a constant.
   */
  public final String getDashStyle()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("dashstyle");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  /**
   * filltype is wrapped in FillTypeValue, which differs from the FillStyleAttr that the fill view
   * uses for its type attribute.
   */
  public final FillTypeValue getFillType()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("filltype");
    return localXmlAttribute != null ? new FillTypeValue(localXmlAttribute) : null;
  }

  public final BooleanFlagAttr getImageAlignShape()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("imagealignshape");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  public final TextValue getColor2()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("color2");
    return localXmlAttribute != null ? new TextValue(localXmlAttribute) : null;
  }

  /**
   * The start and end arrows each use three attributes, for type, width and length; the start
   * getters read the start-prefixed names.
   */
  public final ArrowType getStartArrow()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("startarrow");
    return localXmlAttribute != null ? new ArrowType(localXmlAttribute) : null;
  }

  public final ArrowWidth getStartArrowWidth()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("startarrowwidth");
    return localXmlAttribute != null ? new ArrowWidth(localXmlAttribute) : null;
  }

  public final ArrowLength getStartArrowLength()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("startarrowlength");
    return localXmlAttribute != null ? new ArrowLength(localXmlAttribute) : null;
  }

  /**
   * The end-arrow getters mirror the start ones, reading endarrow, endarrowwidth and
   * endarrowlength.
   */
  public final ArrowType getEndArrow()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("endarrow");
    return localXmlAttribute != null ? new ArrowType(localXmlAttribute) : null;
  }

  public final ArrowWidth getEndArrowWidth()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("endarrowwidth");
    return localXmlAttribute != null ? new ArrowWidth(localXmlAttribute) : null;
  }

  public final ArrowLength getEndArrowLength()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("endarrowlength");
    return localXmlAttribute != null ? new ArrowLength(localXmlAttribute) : null;
  }

  /**
   * forcedash and insetpen are plain flags: null when absent, else a new BooleanFlagAttr.
   */
  public final BooleanFlagAttr getForceDash()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("forcedash");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  public final BooleanFlagAttr getInsetPen()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("insetpen");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }
}
