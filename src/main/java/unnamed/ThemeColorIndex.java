/*
 * Pairs an attribute with a lookup table of twelve theme colour names, dark1 through
 * followedHyperlink, through ThemeColorValue.
 */
package unnamed;

public final class ThemeColorIndex extends EnumValue
{
  public ThemeColorIndex(XmlAttribute value)
  {
    super(value, ThemeColorValue.VALUES);
  }

  public static final class ThemeColorValue extends StringEnum
  {
    private ThemeColorValue(String s, int intValue)
    {
      super(s, intValue);
    }
    /**
     * No named constants exist, so this table is the only way to reach these values; ordinals
     * start at 1, not at 0 as in AngleValue.
     */
    public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new ThemeColorValue[] {new ThemeColorValue("dark1", 1), new ThemeColorValue("light1", 2), new ThemeColorValue("dark2", 3), new ThemeColorValue("light2", 4), new ThemeColorValue("accent1", 5), new ThemeColorValue("accent2", 6), new ThemeColorValue("accent3", 7), new ThemeColorValue("accent4", 8), new ThemeColorValue("accent5", 9), new ThemeColorValue("accent6", 10), new ThemeColorValue("hyperlink", 11), new ThemeColorValue("followedHyperlink", 12)});
  }
}
