/*
 * Pairs an attribute with a lookup table of four drop positions, top, center, bottom and user,
 * with ordinals 0 to 3 given to StringEnum.
 */
package unnamed;

public final class DropType extends EnumValue
{
  public DropType(XmlAttribute value)
  {
    super(value, DropValue.VALUES);
  }

  public static final class DropValue extends StringEnum
  {
    public static DropValue TOP = new DropValue("top", 0);
    public static DropValue CENTER = new DropValue("center", 1);
    public static DropValue BOTTOM = new DropValue("bottom", 2);
    public static DropValue USER = new DropValue("user", 3);
    /**
     * Kept after the four constants so that the array holds them rather than nulls.
     */
    public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new DropValue[] { TOP, CENTER, BOTTOM, USER });

    private DropValue(String s, int intValue)
    {
      super(s, intValue);
    }
  }
}
