/*
 * Read-only view over one extrusion node, with one getter per attribute name. Each getter fetches
 * its attribute from the stored node and returns null when it is missing. Otherwise it returns the
 * raw string, wraps the attribute as BooleanFlagAttr, TextValue or FloatValue, or resolves it
 * through ColorModeType, ProjectionType, ExtrusionRender or ExtrusionPlane. Nothing is cached, so
 * the getters that return wrappers build a new object on every call.
 */
package unnamed;

public class ExtrusionElement extends XmlElement
{
  public static final String[] ELEMENT_NAMES = { "extrusion" };
  public static final Class<?> ELEMENT_CLASS = ExtrusionElement.class;

  /**
   * Context stays null; every getter dereferences node, so it must be non-null before any getter
   * is called.
   */
  public ExtrusionElement(XmlNode paramXmlNode)
  {
    this.context = null;
    this.node = paramXmlNode;
  }

  /**
   * Returns the orientation text untouched; any vector or number parsing is left to the caller.
   */
  public final String getOrientation()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("orientation");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  /**
   * Also a raw string, with no angle conversion: an attribute written as 45 comes back as the text
   * 45.
   */
  public final String getOrientationAngle()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("orientationangle");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  /**
   * Null when lockrotationcenter is absent; otherwise a new BooleanFlagAttr around the attribute,
   * so presence and value are separate questions for the caller.
   */
  public final BooleanFlagAttr getLockRotationCenter()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("lockrotationcenter");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  public final BooleanFlagAttr getAutoRotationCenter()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("autorotationcenter");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  /**
   * Raw text of rotationcenter, unlike the two flag getters above, which wrap their attributes.
   */
  public final String getRotationCenter()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("rotationcenter");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  public final String getRotationAngle()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("rotationangle");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  /**
   * The ternary tests for null first, the reverse of the string getters, but the outcome is the
   * same: null when colormode is absent, else the getEnum() result of a new ColorModeType cast to
   * ColorModeValue.
   */
  public final ColorModeType.ColorModeValue getColorMode()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("colormode");
    return localXmlAttribute == null ? null : (ColorModeType.ColorModeValue)new ColorModeType(localXmlAttribute).getEnum();
  }

  /**
   * Wraps color as a TextValue rather than returning its string, so callers get a wrapper even
   * when the attribute is present with empty text.
   */
  public final TextValue getColor()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("color");
    return localXmlAttribute != null ? new TextValue(localXmlAttribute) : null;
  }

  /**
   * The only numeric getter here: shininess is wrapped in FloatValue, while specularity and
   * diffusity below stay plain strings.
   */
  public final FloatValue getShininess()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("shininess");
    return localXmlAttribute != null ? new FloatValue(localXmlAttribute) : null;
  }

  public final String getSpecularity()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("specularity");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  public final String getDiffusity()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("diffusity");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  /**
   * Flag getter like on and lightface; an absent attribute gives null, not a flag object.
   */
  public final BooleanFlagAttr getMetal()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("metal");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  public final String getEdge()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("edge");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  public final String getFacet()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("facet");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  public final BooleanFlagAttr getLightFace()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("lightface");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  public final String getBrightness()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("brightness");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  /**
   * The getters whose names end in 2 read the attributes whose names end in 2, with the same
   * string and flag handling as lightposition, lightlevel and lightharsh.
   */
  public final String getLightPosition()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("lightposition");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  public final String getLightLevel()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("lightlevel");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  public final BooleanFlagAttr getLightHarsh()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("lightharsh");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  public final String getLightPosition2()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("lightposition2");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  public final String getLightLevel2()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("lightlevel2");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  public final BooleanFlagAttr getLightHarsh2()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("lightharsh2");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  /**
   * Same on attribute name as in the callout view, read here from the extrusion node.
   */
  public final BooleanFlagAttr getOn()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("on");
    return localXmlAttribute != null ? new BooleanFlagAttr(localXmlAttribute) : null;
  }

  /**
   * Reads the attribute named type, resolves it through ProjectionType and casts the result to
   * ProjectionValue; null when type is absent.
   */
  public final ProjectionType.ProjectionValue getType()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("type");
    return localXmlAttribute == null ? null : (ProjectionType.ProjectionValue)new ProjectionType(localXmlAttribute).getEnum();
  }

  /**
   * Resolves render through ExtrusionRender, whose table lists solid, wireFrame and boundingCube
   * with ordinals 0 to 2.
   */
  public final ExtrusionRender.RenderValue getRender()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("render");
    return localXmlAttribute == null ? null : (ExtrusionRender.RenderValue)new ExtrusionRender(localXmlAttribute).getEnum();
  }

  public final String getViewpointOrigin()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("viewpointorigin");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  public final String getViewpoint()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("viewpoint");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  /**
   * Resolves plane through ExtrusionPlane, whose table holds XY, ZX and YZ; null when plane is
   * absent.
   */
  public final ExtrusionPlane.PlaneValue getPlane()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("plane");
    return localXmlAttribute == null ? null : (ExtrusionPlane.PlaneValue)new ExtrusionPlane(localXmlAttribute).getEnum();
  }

  /**
   * Skew angle and skew amount are both returned as unparsed text.
   */
  public final String getSkewAngle()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("skewangle");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  public final String getSkewAmt()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("skewamt");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  /**
   * Fore and back depth come back as raw strings; no unit suffix is stripped here.
   */
  public final String getForeDepth()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("foredepth");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }

  public final String getBackDepth()
  {
    XmlNode localXmlNode = this.node;
    XmlAttribute localXmlAttribute = this.node.getAttribute("backdepth");
    return localXmlAttribute != null ? localXmlAttribute.getValue() : null;
  }
}
