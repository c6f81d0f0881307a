/*
 * Pairs an attribute with a lookup table of four geometry kinds, none, rect, segments and custom,
 * numbered 0 to 3.
 */
package unnamed;

public final class GeometryType extends EnumValue
{
  public GeometryType(XmlAttribute value)
  {
    super(value, GeometryValue.VALUES);
  }

  public static final class GeometryValue extends StringEnum
  {
    public static GeometryValue NONE = new GeometryValue("none", 0);
    public static GeometryValue RECT = new GeometryValue("rect", 1);
    public static GeometryValue SEGMENTS = new GeometryValue("segments", 2);
    public static GeometryValue CUSTOM = new GeometryValue("custom", 3);
    /**
     * Declared after the four constants because static fields initialize top to bottom; placed
     * above them, the array would hold nulls.
     */
    public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new GeometryValue[] { NONE, RECT, SEGMENTS, CUSTOM });

    private GeometryValue(String s, int intValue)
    {
      super(s, intValue);
    }
  }
}
