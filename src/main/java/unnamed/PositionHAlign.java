/*
 * Horizontal alignment value checked against the five names in HorizontalAlignment; it can be
 * built from an attribute or a node, and both pass the same valueSet to EnumValue.
 */
package unnamed;

public class PositionHAlign extends EnumValue
{
    private static final String[] elementNames =
    {
        "align"
    };

    public static final Class<?> elementType = PositionHAlign.class;

    public PositionHAlign(XmlAttribute attr)
    {
        super(attr, HorizontalAlignment.valueSet);
    }

    public PositionHAlign(XmlNode node)
    {
        super(node, HorizontalAlignment.valueSet);
    }

    /**
     * Returns the same object as getEnumValue, typed as HorizontalAlignment rather than
     * StringEnum.
     */
    public final HorizontalAlignment getAlignValue()
    {
        return (HorizontalAlignment) getEnum();
    }

    @Override
    public final StringEnum getEnumValue()
    {
        return (HorizontalAlignment) getEnum();
    }

    public static final class HorizontalAlignment extends StringEnum
    {
        private HorizontalAlignment(String align, int intValue)
        {
            super(align, intValue);
        }

        /**
         * Each name carries a fixed int code from 0 to 4 in listing order; for example, center is
         * 2.
         */
        public final static EnumLookup valueSet = new EnumLookup(new HorizontalAlignment[]
                {
                        new HorizontalAlignment("left", 0),
                        new HorizontalAlignment("right", 1),
                        new HorizontalAlignment("center", 2),
                        new HorizontalAlignment("inside", 3),
                        new HorizontalAlignment("outside", 4)
                });
    }
}
