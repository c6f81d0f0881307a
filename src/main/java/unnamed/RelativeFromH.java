/*
 * Value of the relativeFrom attribute on a horizontal position, matched against the eight
 * reference frames in HorizontalRelativeFrom; it is built only from an attribute.
 */
package unnamed;

public final class RelativeFromH extends EnumValue
{
    public RelativeFromH(XmlAttribute attr)
    {
        super(attr, HorizontalRelativeFrom.valueSet);
    }

    /**
     * Returns the same object as getEnumValue, typed as HorizontalRelativeFrom rather than
     * StringEnum.
     */
    public final HorizontalRelativeFrom getAlignValue()
    {
        return (HorizontalRelativeFrom) getEnum();
    }

    @Override
    public final StringEnum getEnumValue()
    {
        return (HorizontalRelativeFrom) getEnum();
    }

    public static final class HorizontalRelativeFrom extends StringEnum
    {
        private HorizontalRelativeFrom(String align, int intValue)
        {
            super(align, intValue);
        }

        /**
         * Codes run from 0 to 7 in listing order; the side margins leftMargin and rightMargin take
         * 4 and 5.
         */
        public final static EnumLookup valueSet = new EnumLookup(new HorizontalRelativeFrom[]
                {
                        new HorizontalRelativeFrom("margin", 0),
                        new HorizontalRelativeFrom("page", 1),
                        new HorizontalRelativeFrom("column", 2),
                        new HorizontalRelativeFrom("character", 3),
                        new HorizontalRelativeFrom("leftMargin", 4),
                        new HorizontalRelativeFrom("rightMargin", 5),
                        new HorizontalRelativeFrom("insideMargin", 6),
                        new HorizontalRelativeFrom("outsideMargin", 7)
                });
    }
}
