/*
 * Reads an XML attribute as one of three arrow lengths, short, medium or long, by handing the
 * EnumValue base the VALUES lookup of ArrowLengthOption.
 */
package unnamed;

public final class ArrowLength extends EnumValue {
    public ArrowLength(XmlAttribute xmlattribute) {
        super(xmlattribute, ArrowLength.ArrowLengthOption.VALUES);
    }

    public static final class ArrowLengthOption extends StringEnum {
        public static ArrowLengthOption SHORT = new ArrowLengthOption("short", 0);
        public static ArrowLengthOption MEDIUM = new ArrowLengthOption("medium", 1);
        public static ArrowLengthOption LONG = new ArrowLengthOption("long", 2);
        /**
         * The array order matches the indices 0, 1 and 2 given to each option.
         */
        public static final StringEnum.EnumLookup VALUES =
                new StringEnum.EnumLookup(new ArrowLengthOption[]{SHORT, MEDIUM, LONG});

        private ArrowLengthOption(String s, int i) {
            super(s, i);
        }
    }
}
