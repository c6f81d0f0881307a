/*
 * Reads an XML attribute as a compound line style, giving EnumValue the VALUES lookup of five
 * CompoundLineOption constants.
 */
package unnamed;

public final class CompoundLine extends EnumValue {
    public CompoundLine(XmlAttribute xmlattribute) {
        super(xmlattribute, CompoundLine.CompoundLineOption.VALUES);
    }

    public static final class CompoundLineOption extends StringEnum {
        public static CompoundLineOption SINGLE = new CompoundLineOption("single", 0);
        public static CompoundLineOption THIN_THIN = new CompoundLineOption("thinThin", 1);
        public static CompoundLineOption THIN_THICK = new CompoundLineOption("thinThick", 2);
        public static CompoundLineOption THICK_THIN = new CompoundLineOption("thickThin", 3);
        public static CompoundLineOption THICK_BETWEEN_THIN = new CompoundLineOption("thickBetweenThin", 4);
        /**
         * Attribute texts are camel case, such as thinThick, while the constants use underscores;
         * the array order follows the indices 0 to 4.
         */
        public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(
                new CompoundLineOption[]{SINGLE, THIN_THIN, THIN_THICK, THICK_THIN, THICK_BETWEEN_THIN});

        /**
         * The constructor is private, so only the five constants above exist.
         */
        private CompoundLineOption(String s, int i) {
            super(s, i);
        }
    }
}
