/*
 * Wraps an attribute as an enumerated value limited to three CryptProviderKind strings, rsaAES,
 * rsaFull and custom, at indexes 0 to 2.
 */
package unnamed;

public final class CryptProviderAttr extends EnumValue
{
    public CryptProviderAttr(XmlAttribute attr)
    {
        super(attr, CryptProviderKind.valueSet);
    }

    public static final class CryptProviderKind extends StringEnum
    {
        static public CryptProviderKind rsaAesOption    = new CryptProviderKind("rsaAES", 0);
        static public CryptProviderKind rsaFullOption   = new CryptProviderKind("rsaFull", 1);
        static public CryptProviderKind customOption    = new CryptProviderKind("custom", 2);

        /**
         * This is the table passed to EnumValue; a new provider kind needs its own constant and an
         * entry here, with a distinct index.
         */
        public static final EnumLookup valueSet = new EnumLookup(new CryptProviderKind[] {
                rsaAesOption,
                rsaFullOption,
                customOption
        });
        
        private CryptProviderKind(String value, int index)
        {
            super(value, index);
        }
    }
}
