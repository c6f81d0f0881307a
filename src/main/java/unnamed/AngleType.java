/*
 * Pairs an XML attribute with a lookup table of six angle choices, any, 30, 45, 60, 90 and auto,
 * numbered 0 to 5, which the constructor hands to EnumValue.
 */
package unnamed;

public final class AngleType extends EnumValue
{
  public AngleType(XmlAttribute value)
  {
    super(value, AngleValue.VALUES);
  }

  public static final class AngleValue extends StringEnum
  {
    public static AngleValue ANY = new AngleValue("any", 0);
    public static AngleValue ANGLE_30 = new AngleValue("30", 1);
    public static AngleValue ANGLE_45 = new AngleValue("45", 2);
    public static AngleValue ANGLE_60 = new AngleValue("60", 3);
    public static AngleValue ANGLE_90 = new AngleValue("90", 4);
    public static AngleValue AUTO = new AngleValue("auto", 5);
    /**
     * VALUES must stay below the six constants because static fields initialize in text order;
     * declared above them, the array would be filled with nulls.
     */
    public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new AngleValue[] { ANY, ANGLE_30, ANGLE_45, ANGLE_60, ANGLE_90, AUTO });

    private AngleValue(String s, int intValue)
    {
      super(s, intValue);
    }
  }
}
