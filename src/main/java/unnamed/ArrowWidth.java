/*
 * Reads an XML attribute as one of three arrow widths, narrow, medium or wide, through the VALUES
 * lookup passed to EnumValue.
 */
package unnamed;

public final class ArrowWidth extends EnumValue {
    public ArrowWidth(XmlAttribute xmlattribute) {
        super(xmlattribute, ArrowWidth.ArrowWidthOption.VALUES);
    }

    public static final class ArrowWidthOption extends StringEnum {
        public static ArrowWidthOption NARROW = new ArrowWidthOption("narrow", 0);
        public static ArrowWidthOption MEDIUM = new ArrowWidthOption("medium", 1);
        public static ArrowWidthOption WIDE = new ArrowWidthOption("wide", 2);
        /**
         * Listed in index order 0 to 2, so position and index agree.
         */
        public static final StringEnum.EnumLookup VALUES =
                new StringEnum.EnumLookup(new ArrowWidthOption[]{NARROW, MEDIUM, WIDE});

        private ArrowWidthOption(String s, int i) {
            super(s, i);
        }
    }
}
