/*
 * Read-only view over one callout node: the constructor stores the node, and each getter looks up
 * one attribute on it by name. A missing attribute yields null. Otherwise the getter returns the
 * raw string, a new BooleanFlagAttr wrapper, or the getEnum() result of an AngleType or DropType
 * built around the attribute.
 */
package unnamed;

public class CalloutElement extends XmlElement
{
  public static final String[] ELEMENT_NAMES = { "callout" };
  public static final Class<?> ELEMENT_CLASS = CalloutElement.class;

  /**
   * Context stays null and every getter reads only node, so a null node makes each getter throw
   * NullPointerException.
   */
  public CalloutElement(XmlNode paramXmlNode)
  {
    this.context = null;
    this.node = paramXmlNode;
  }

  /**
   * Null means the on attribute is absent; a present attribute, whatever its text, comes back
   * wrapped in a new BooleanFlagAttr.
   */
  public final BooleanFlagAttr getOn()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("on");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  /**
   * Returns the gap text as written, with no parsing or unit handling here.
   */
  public final String getGap()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("gap");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  /**
   * Builds a throwaway AngleType around the attribute and casts its getEnum() result; the target
   * type matches because AngleType is built on the AngleValue table.
   */
  public final AngleType.AngleValue getAngle()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("angle");
    return (AngleType.AngleValue)(localXmlAttribute != null ? new AngleType(localXmlAttribute).getEnum() : null);
  }

  public final BooleanFlagAttr getDropAuto()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("dropauto");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  /**
   * Same route as getAngle but through DropType, with the result cast to DropValue; null when drop
   * is absent.
   */
  public final DropType.DropValue getDrop()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("drop");
    return (DropType.DropValue)(localXmlAttribute != null ? new DropType(localXmlAttribute).getEnum() : null);
  }

  public final String getDistance()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("distance");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  public final BooleanFlagAttr getLengthSpecified()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("lengthspecified");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  public final String getLength()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("length");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  public final BooleanFlagAttr getAccentBar()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("accentbar");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  public final BooleanFlagAttr getTextBorder()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("textborder");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  public final BooleanFlagAttr getMinusX()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("minusx");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  public final BooleanFlagAttr getMinusY()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("minusy");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }
}
