/*
 * Pairs an attribute with a lookup table of six view names, none, print, outline, masterPages,
 * normal and web, numbered 1 to 6 and reachable only through VALUES.
 */
package unnamed;

public final class ViewType extends EnumValue
{
  public ViewType(XmlAttribute value)
  {
    super(value, ViewTypeValue.VALUES);
  }

  public static final class ViewTypeValue extends StringEnum
  {
    private ViewTypeValue(String s, int intValue)
    {
      super(s, intValue);
    }
    public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new ViewTypeValue[] {new ViewTypeValue("none", 1), new ViewTypeValue("print", 2), new ViewTypeValue("outline", 3), new ViewTypeValue("masterPages", 4), new ViewTypeValue("normal", 5), new ViewTypeValue("web", 6)});
  }
}
