/*
 * Wraps an attribute as one of six WrapTextSideKind strings, inline, top, center, bottom, inside
 * and outside, through the EnumValue base class.
 */
package unnamed;

public final class WrapTextSideAttr extends EnumValue
{
    public WrapTextSideAttr(XmlAttribute attr)
    {
        super(attr, WrapTextSideKind.valueSet);
    }
    
    public static final class WrapTextSideKind extends StringEnum
    {
        /**
         * These fields are final, unlike those in the sibling attribute classes, and their indexes
         * run from 1 to 6.
         */
        public static final WrapTextSideKind inlineOption  = new WrapTextSideKind("inline", 1);
        public static final WrapTextSideKind topOption     = new WrapTextSideKind("top", 2);
        public static final WrapTextSideKind centerOption  = new WrapTextSideKind("center", 3);
        public static final WrapTextSideKind bottomOption  = new WrapTextSideKind("bottom", 4);
        public static final WrapTextSideKind insideOption  = new WrapTextSideKind("inside", 5);
        public static final WrapTextSideKind outsideOption = new WrapTextSideKind("outside", 6);

        /**
         * Lists the six constants in index order for EnumValue.
         */
        public static final EnumLookup valueSet = new EnumLookup(new WrapTextSideKind[] {
                inlineOption,
                topOption,
                centerOption,
                bottomOption,
                insideOption,
                outsideOption
        });
        
        private WrapTextSideKind(String value, int index)
        {
            super(value, index);
        }
    }
}
