/*
 * Parses an attribute into one of three horizontal alignments, left, right or center, by handing
 * the attribute and the lookup table to EnumValue.
 */
package unnamed;

public final class HorizontalAlign extends EnumValue
{
  public HorizontalAlign(XmlAttribute att)
  {
    super(att, HorizontalAlignValue.VALUES);
  }

  public static final class HorizontalAlignValue extends StringEnum
  {
    public static HorizontalAlignValue LEFT = new HorizontalAlignValue("left", 0);
    public static HorizontalAlignValue RIGHT = new HorizontalAlignValue("right", 1);
    public static HorizontalAlignValue CENTER = new HorizontalAlignValue("center", 2);

    /**
     * Must stay below LEFT, RIGHT and CENTER. Static fields initialize in textual order, so an
     * earlier VALUES would capture nulls.
     */
    public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(new HorizontalAlignValue[] { LEFT, RIGHT, CENTER });

    private HorizontalAlignValue(String name, int intVal)
    {
      super(name, intVal);
    }
  }
}
