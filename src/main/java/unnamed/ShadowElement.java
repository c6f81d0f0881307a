/*
 * Reads a VML shadow's attributes from its node on every call, without caching. The on, obscured,
 * type and colour attributes are wrapped in typed values, and the rest come back as text.
 */
package unnamed;

/**
 * The VML shadow element of a shape. Every getter returns null for an absent attribute;
 * offsets, opacity, origin and matrix stay raw strings.
 */
public class ShadowElement extends XmlElement
{
  public static final Class<?> ELEMENT_CLASS = ShadowElement.class;

  /**
   * Binds to the node with no document context; every getter reads this.node, so a null node fails
   * on the first call.
   */
  public ShadowElement(XmlNode node)
  {
    this.context = null;
    this.node = node;
  }

  /**
   * Shared by the getters that return raw text: null when the attribute is absent, otherwise its
   * value unparsed.
   */
  private String text(String name)
  {
    XmlAttribute attribute = this.node.getAttribute(name);
    return attribute != null ? attribute.getValue() : null;
  }

  public final BooleanFlagAttr getOn()
  {
    XmlAttribute attribute = this.node.getAttribute("on");
    return attribute != null ? new BooleanFlagAttr(attribute) : null;
  }

  public final ShadowType.ShadowTypeOption getShadowType()
  {
    XmlAttribute attribute = this.node.getAttribute("type");
    // The type text is mapped through ShadowType's lookup and cast to ShadowTypeOption.
    return attribute != null ? (ShadowType.ShadowTypeOption) new ShadowType(attribute).getEnum() : null;
  }

  public final BooleanFlagAttr getObscured()
  {
    XmlAttribute attribute = this.node.getAttribute("obscured");
    return attribute != null ? new BooleanFlagAttr(attribute) : null;
  }

  public final TextValue getColor()
  {
    XmlAttribute attribute = this.node.getAttribute("color");
    return attribute != null ? new TextValue(attribute) : null;
  }

  public final String getOpacity()
  {
    return text("opacity");
  }

  public final String getOffset()
  {
    return text("offset");
  }

  public final TextValue getColor2()
  {
    XmlAttribute attribute = this.node.getAttribute("color2");
    return attribute != null ? new TextValue(attribute) : null;
  }

  public final String getOffset2()
  {
    return text("offset2");
  }

  public final String getOrigin()
  {
    return text("origin");
  }

  public final String getMatrix()
  {
    return text("matrix");
  }
}
