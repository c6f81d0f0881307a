/*
 * Pairs an attribute with a lookup table of four zoom choices, none, fullPage, bestFit and
 * textFit, numbered from 1 and held only in ZoomTypeValue.
 */
package unnamed;

public final class ZoomType extends EnumValue
{
  public ZoomType(XmlAttribute value)
  {
    super(value, ZoomTypeValue.VALUES);
  }

  public static final class ZoomTypeValue extends StringEnum
  {
    private ZoomTypeValue(String s, int intValue)
    {
      super(s, intValue);
    }
    public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new ZoomTypeValue[] {new ZoomTypeValue("none", 1), new ZoomTypeValue("fullPage", 2), new ZoomTypeValue("bestFit", 3), new ZoomTypeValue("textFit", 4)});
  }
}
