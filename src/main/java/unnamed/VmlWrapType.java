/*
 * Parses an attribute into one of five wrap types by handing it, with the WrapTypeValue lookup
 * table, to EnumValue.
 */
package unnamed;

public final class VmlWrapType extends EnumValue
{
  public VmlWrapType(XmlAttribute att)
  {
    super(att, WrapTypeValue.VALUES);
  }
  
  public static final class WrapTypeValue extends StringEnum
  {
    public static WrapTypeValue TOP_AND_BOTTOM;
    public static WrapTypeValue SQUARE;
    public static WrapTypeValue NONE;
    public static WrapTypeValue TIGHT;
    public static WrapTypeValue THROUGH;
    public static final StringEnum.EnumLookup VALUES;
    
    private WrapTypeValue(String name, int intVal) {
       super(name, intVal);
    }

    static {
       // The constants are assigned first and VALUES last inside one static block, so the lookup
       // array holds all five non-null constants. Building VALUES earlier would store nulls.
       TOP_AND_BOTTOM = new WrapTypeValue("topAndBottom", 0);
       SQUARE = new WrapTypeValue("square", 1);
       NONE = new WrapTypeValue("none", 2);
       TIGHT = new WrapTypeValue("tight", 3);
       THROUGH = new WrapTypeValue("through", 4);
       VALUES = new StringEnum.EnumLookup(new WrapTypeValue[]{TOP_AND_BOTTOM, SQUARE, NONE, TIGHT, THROUGH});
    }
 }
}
