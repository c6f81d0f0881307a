/*
 * Wraps an attribute as one of three vertical alignment strings: baseline, superscript and
 * subscript.
 */
package unnamed;

public final class VertAlignAttr extends EnumValue
{
    public VertAlignAttr(XmlAttribute attr)
    {
        super(attr, VertAlignKind.valueSet);
    }
    public static final class VertAlignKind extends StringEnum
    {
        /**
         * The constants exist only inside this table, with indexes 1 to 3, so no named field can
         * be compared against them.
         */
        public static final EnumLookup valueSet = new EnumLookup(new VertAlignKind[] {
                new VertAlignKind("baseline", 1),
                new VertAlignKind("superscript", 2),
                new VertAlignKind("subscript", 3)
        });
        
        private VertAlignKind(String value, int index)
        {
            super(value, index);
        }
    }
}
