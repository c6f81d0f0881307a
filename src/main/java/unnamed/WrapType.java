/*
 * Pairs an attribute with a lookup table of six wrapping choices, auto, notBeside, around, tight,
 * through and none, numbered 1 to 6 in WrapTypeValue.
 */
package unnamed;

public final class WrapType extends EnumValue
{
  public WrapType(XmlAttribute value)
  {
    super(value, WrapTypeValue.VALUES);
  }

  public static final class WrapTypeValue extends StringEnum
  {
    private WrapTypeValue(String s, int intValue)
    {
      super(s, intValue);
    }
    public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new WrapTypeValue[] {new WrapTypeValue("auto", 1), new WrapTypeValue("notBeside", 2), new WrapTypeValue("around", 3), new WrapTypeValue("tight", 4), new WrapTypeValue("through", 5), new WrapTypeValue("none", 6)});
  }
}
