/*
 * Value of the relativeFrom attribute on a vertical position, matched against the eight reference
 * frames in VerticalRelativeFrom; it is built only from an attribute.
 */
package unnamed;

public final class RelativeFromV extends EnumValue
{
    public RelativeFromV(XmlAttribute attr)
    {
        super(attr, VerticalRelativeFrom.valueSet);
    }

    /**
     * Returns the same object as getEnumValue, typed as VerticalRelativeFrom rather than
     * StringEnum.
     */
    public final VerticalRelativeFrom getAlignValue()
    {
        return (VerticalRelativeFrom) getEnum();
    }

    @Override
    public final StringEnum getEnumValue()
    {
        return (VerticalRelativeFrom) getEnum();
    }

    public static final class VerticalRelativeFrom extends StringEnum
    {
        private VerticalRelativeFrom(String align, int intValue)
        {
            super(align, intValue);
        }

        /**
         * Codes run from 0 to 7 in listing order; paragraph and line take 2 and 3, where the
         * horizontal set has column and character.
         */
        public final static EnumLookup valueSet = new EnumLookup(new VerticalRelativeFrom[]
                {
                        new VerticalRelativeFrom("margin", 0),
                        new VerticalRelativeFrom("page", 1),
                        new VerticalRelativeFrom("paragraph", 2),
                        new VerticalRelativeFrom("line", 3),
                        new VerticalRelativeFrom("topMargin", 4),
                        new VerticalRelativeFrom("bottomMargin", 5),
                        new VerticalRelativeFrom("insideMargin", 6),
                        new VerticalRelativeFrom("outsideMargin", 7)
                });
    }
}
