/*
 * Reads an XML attribute as a shade type, giving EnumValue the VALUES lookup of five
 * ShadeTypeOption constants.
 */
package unnamed;

public final class ShadeType extends EnumValue {
    public ShadeType(XmlAttribute xmlattribute) {
        super(xmlattribute, ShadeType.ShadeTypeOption.VALUES);
    }

    public static final class ShadeTypeOption extends StringEnum {
        public static ShadeTypeOption NONE = new ShadeTypeOption("none", 0);
        public static ShadeTypeOption LINEAR = new ShadeTypeOption("linear", 1);
        public static ShadeTypeOption SIGMA = new ShadeTypeOption("sigma", 2);
        public static ShadeTypeOption ANY = new ShadeTypeOption("any", 3);
        /**
         * This option's attribute text, linear sigma, contains a space, unlike the single-word
         * texts around it.
         */
        public static ShadeTypeOption LINEAR_SIGMA = new ShadeTypeOption("linear sigma", 4);
        /**
         * Listed in index order 0 to 4.
         */
        public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(
                new ShadeTypeOption[]{NONE, LINEAR, SIGMA, ANY, LINEAR_SIGMA});

        private ShadeTypeOption(String s, int i) {
            super(s, i);
        }
    }
}
