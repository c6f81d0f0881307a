/*
 * Pairs an attribute with a lookup table of three render modes, solid, wireFrame and boundingCube;
 * these camel-case spellings are the strings each constant carries.
 */
package unnamed;

public final class ExtrusionRender extends EnumValue
{
  public ExtrusionRender(XmlAttribute value)
  {
    super(value, RenderValue.VALUES);
  }

  public static final class RenderValue extends StringEnum
  {
    public static RenderValue SOLID = new RenderValue("solid", 0);
    public static RenderValue WIRE_FRAME = new RenderValue("wireFrame", 1);
    public static RenderValue BOUNDING_CUBE = new RenderValue("boundingCube", 2);
    public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new RenderValue[] { SOLID, WIRE_FRAME, BOUNDING_CUBE });

    private RenderValue(String s, int intValue)
    {
      super(s, intValue);
    }
  }
}
