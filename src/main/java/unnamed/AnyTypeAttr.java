/*
 * Wraps an XML attribute as an enumerated value whose allowed strings are the two AnyTypeKind
 * constants, and passes their lookup table to the EnumValue base.
 */
package unnamed;

public final class AnyTypeAttr extends EnumValue
{
    public AnyTypeAttr(XmlAttribute attr)
    {
        super(attr, AnyTypeKind.valueSet);
    }

    public static final class AnyTypeKind extends StringEnum
    {
        static public AnyTypeKind typeAnyOption = new AnyTypeKind("typeAny", 0);
        static public AnyTypeKind customOption  = new AnyTypeKind("custom", 1);

        /**
         * The lookup table handed to the constructor lists typeAny and custom in index order, 0
         * then 1.
         */
        public static final EnumLookup valueSet = new EnumLookup(new AnyTypeKind[] {
                typeAnyOption,
                customOption
        });
        
        private AnyTypeKind(String value, int index)
        {
            super(value, index);
        }
    }
}
