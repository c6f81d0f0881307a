/*
 * Wrap-side value checked against the four names in TextWrapType.
 */
package unnamed;

public final class TextWrap extends EnumValue
{
    public TextWrap(XmlAttribute attr)
    {
        super(attr, TextWrapType.valueSet);
    }

    @Override
    public final StringEnum getEnumValue()
    {
        return (TextWrapType) getEnum();
    }

    public static final class TextWrapType extends StringEnum
    {
        private TextWrapType(String align, int intValue)
        {
            super(align, intValue);
        }

        /**
         * Codes run from 0 to 3 in listing order; WrapSquare, WrapTight and WrapThrough read
         * wrapText through this type.
         */
        public final static EnumLookup valueSet = new EnumLookup(new TextWrapType[]
                {
                        new TextWrapType("bothSides", 0),
                        new TextWrapType("left", 1),
                        new TextWrapType("right", 2),
                        new TextWrapType("largest", 3)
                });
    }
}
