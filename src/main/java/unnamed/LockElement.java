/*
 * Read-only view over a lock node whose exposed attributes are all flags: each getter looks one up
 * by name and returns a new BooleanFlagAttr, or null when that attribute is missing.
 */
package unnamed;

public class LockElement extends XmlElement
{
  private static final String[] ELEMENT_NAMES = { "lock" };
  public static final Class<?> ELEMENT_CLASS = LockElement.class;

  /**
   * Context stays null, and node must be non-null because every getter reads from it.
   */
  public LockElement(XmlNode paramXmlNode)
  {
    this.context = null;
    this.node = paramXmlNode;
  }

  /**
   * Reads the attribute named position.
   */
  public final BooleanFlagAttr getPosition2()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("position");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  /**
   * The selection, grouping and ungrouping getters below follow the same rule: an absent attribute
   * gives null.
   */
  public final BooleanFlagAttr getSelection()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("selection");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  public final BooleanFlagAttr getGrouping()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("grouping");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  public final BooleanFlagAttr getUngrouping()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("ungrouping");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  /**
   * The rotation and cropping flags are independent lookups; neither getter looks at any other
   * attribute.
   */
  public final BooleanFlagAttr getRotation()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("rotation");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  public final BooleanFlagAttr getCropping()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("cropping");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  public final BooleanFlagAttr getVerticies()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("verticies");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  /**
   * Null for an absent adjusthandles attribute, so a caller that wants a default must supply it.
   */
  public final BooleanFlagAttr getAdjustHandles()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("adjusthandles");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  /**
   * Reads the attribute named text; the 2 in the getter name is not part of the attribute name.
   */
  public final BooleanFlagAttr getText2()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("text");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  /**
   * Last flag, aspectratio; as with the others, only a non-null result shows that the attribute is
   * present.
   */
  public final BooleanFlagAttr getAspectRatio()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("aspectratio");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }
}
