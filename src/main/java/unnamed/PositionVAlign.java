/*
 * Vertical alignment value checked against the five names in VerticalAlignment; it can be built
 * from an attribute or a node, and both pass the same valueSet to EnumValue.
 */
package unnamed;

public class PositionVAlign extends EnumValue
{
    private static final String[] elementNames =
    {
        "align"
    };

    public static final Class<?> elementType = PositionVAlign.class;

    public PositionVAlign(XmlAttribute attr)
    {
        super(attr, VerticalAlignment.valueSet);
    }

    public PositionVAlign(XmlNode node)
    {
        super(node, VerticalAlignment.valueSet);
    }

    /**
     * Returns the same object as getEnumValue, typed as VerticalAlignment rather than StringEnum.
     */
    public final VerticalAlignment getAlignValue()
    {
        return (VerticalAlignment) getEnum();
    }

    @Override
    public final StringEnum getEnumValue()
    {
        return (VerticalAlignment) getEnum();
    }

    public static final class VerticalAlignment extends StringEnum
    {
        private VerticalAlignment(String align, int intValue)
        {
            super(align, intValue);
        }

        /**
         * Codes run from 0 to 4 in listing order; center keeps code 2, as in the horizontal set.
         */
        public final static EnumLookup valueSet = new EnumLookup(new VerticalAlignment[]
                {
                        new VerticalAlignment("top", 0),
                        new VerticalAlignment("bottom", 1),
                        new VerticalAlignment("center", 2),
                        new VerticalAlignment("inside", 3),
                        new VerticalAlignment("outside", 4)
                });
    }
}
