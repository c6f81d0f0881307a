/*
 * Parses an attribute into one of four wrap sides, both, left, right or largest, through EnumValue
 * and the WrapSideValue lookup.
 */
package unnamed;

public final class WrapSide
extends EnumValue {
    public WrapSide(XmlAttribute att) {
        super(att, WrapSideValue.VALUES);
    }

    public static final class WrapSideValue
    extends StringEnum {
        public static WrapSideValue BOTH = new WrapSideValue("both", 0);
        public static WrapSideValue LEFT = new WrapSideValue("left", 1);
        public static WrapSideValue RIGHT = new WrapSideValue("right", 2);
        public static WrapSideValue LARGEST;
        public static final StringEnum.EnumLookup VALUES;

        private WrapSideValue(String name, int intVal) {
            super(name, intVal);
        }

        static {
            // The static block runs after the three field initializers above, so the VALUES array
            // built next holds all four constants, none of them null.
            LARGEST = new WrapSideValue("largest", 3);
            VALUES = new StringEnum.EnumLookup(new WrapSideValue[]{BOTH, LEFT, RIGHT, LARGEST});
        }
    }

}
