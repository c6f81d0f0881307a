/*
 * Reads an XML attribute as one of nine fill style names, each paired with an integer code from 0
 * to 8, by handing the attribute and a lookup table of those values to the enum-value base class.
 */
package unnamed;

public final class FillStyleAttr extends EnumValue
{
  public FillStyleAttr(XmlAttribute att)
  {
    super(att, FillStyleValue.VALUES);
  }

  public static final class FillStyleValue extends StringEnum {

    public static FillStyleValue GRADIENT_CENTER = new FillStyleValue("gradientCenter", 0);
    public static FillStyleValue SOLID = new FillStyleValue("solid", 1);
    public static FillStyleValue PATTERN = new FillStyleValue("pattern", 2);
    public static FillStyleValue TILE = new FillStyleValue("tile", 3);
    public static FillStyleValue FRAME = new FillStyleValue("frame", 4);
    public static FillStyleValue GRADIENT_UNSCALED = new FillStyleValue("gradientUnscaled", 5);
    public static FillStyleValue GRADIENT_RADIAL = new FillStyleValue("gradientRadial", 6);
    public static FillStyleValue GRADIENT = new FillStyleValue("gradient", 7);
    /**
     * VALUES must stay below the constants: static fields are set in textual order, so placed
     * above them the lookup would be filled with nulls.
     */
    public static FillStyleValue BACKGROUND = new FillStyleValue("background", 8);  public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new FillStyleValue[] { GRADIENT_CENTER, SOLID, PATTERN, TILE, FRAME, GRADIENT_UNSCALED, GRADIENT_RADIAL, GRADIENT, BACKGROUND });
    private FillStyleValue(String name, int intVal)
    {
      super(name, intVal);
    }
  }
}
