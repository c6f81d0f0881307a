/*
 * Pairs an attribute with a lookup table of three plane names, XY, ZX and YZ, stored in upper case
 * with ordinals 0 to 2 in the PlaneValue table.
 */
package unnamed;

public final class ExtrusionPlane extends EnumValue
{
  public ExtrusionPlane(XmlAttribute value)
  {
    super(value, PlaneValue.VALUES);
  }

  public static final class PlaneValue extends StringEnum
  {
    public static PlaneValue XY = new PlaneValue("XY", 0);
    public static PlaneValue ZX = new PlaneValue("ZX", 1);
    public static PlaneValue YZ = new PlaneValue("YZ", 2);
    public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new PlaneValue[] { XY, ZX, YZ });

    private PlaneValue(String s, int intValue)
    {
      super(s, intValue);
    }
  }
}
