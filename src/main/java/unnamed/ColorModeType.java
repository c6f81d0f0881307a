/*
 * Pairs an attribute with a lookup table of two colour-mode choices, auto and custom, numbered 0
 * and 1, through EnumValue.
 */
package unnamed;

public final class ColorModeType extends EnumValue
{
  public ColorModeType(XmlAttribute value)
  {
    super(value, ColorModeValue.VALUES);
  }

  public static final class ColorModeValue extends StringEnum
  {
    public static ColorModeValue AUTO = new ColorModeValue("auto", 0);
    public static ColorModeValue CUSTOM = new ColorModeValue("custom", 1);
    public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new ColorModeValue[] { AUTO, CUSTOM });

    private ColorModeValue(String s, int intValue)
    {
      super(s, intValue);
    }
  }
}
