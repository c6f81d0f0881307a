/*
 * Wraps an attribute as one of two HashAlgorithmKind strings, hash at index 0 and custom at index
 * 1, through the EnumValue base class.
 */
package unnamed;

public final class HashAlgorithmAttr extends EnumValue
{
    public HashAlgorithmAttr(XmlAttribute attr)
    {
        super(attr, HashAlgorithmKind.valueSet);
    }

    public static final class HashAlgorithmKind extends StringEnum
    {
        static public HashAlgorithmKind hashOption      = new HashAlgorithmKind("hash", 0);
        static public HashAlgorithmKind customOption    = new HashAlgorithmKind("custom", 1);

        /**
         * This array is the whole set of constants handed to EnumValue.
         */
        public static final EnumLookup valueSet = new EnumLookup(new HashAlgorithmKind[] {
            hashOption,
            customOption
        });
        
        private HashAlgorithmKind(String value, int index)
        {
            super(value, index);
        }
    }
}
