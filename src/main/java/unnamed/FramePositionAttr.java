/*
 * Wraps an attribute as one of five frame position strings, left, center, right, inside and
 * outside, resolved through the FramePositionKind lookup table.
 */
package unnamed;

public final class FramePositionAttr extends EnumValue
{
    public FramePositionAttr(XmlAttribute attr)
    {
        super(attr, FramePositionKind.valueSet);
    }
    
    public static final class FramePositionKind extends StringEnum
    {
        /**
         * Indexes run from 1 to 5, not from 0, so code that switches on the index must not expect
         * a zero case.
         */
        static public FramePositionKind leftOption    = new FramePositionKind("left", 1);
        static public FramePositionKind centerOption  = new FramePositionKind("center", 2);
        static public FramePositionKind rightOption   = new FramePositionKind("right", 3);
        static public FramePositionKind insideOption  = new FramePositionKind("inside", 4);
        static public FramePositionKind outsideOption = new FramePositionKind("outside", 5);

        /**
         * Listed in index order.
         */
        public static final EnumLookup valueSet = new EnumLookup(new FramePositionKind[] {
                leftOption,
                centerOption,
                rightOption,
                insideOption,
                outsideOption
        });
        
        private FramePositionKind(String value, int index)
        {
            super(value, index);
        }
    }
}
