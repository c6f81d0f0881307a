/*
 * Reads an XML attribute as a fill type, giving EnumValue the VALUES lookup of six FillTypeOption
 * constants.
 */
package unnamed;

public final class FillTypeValue extends EnumValue {
    public FillTypeValue(XmlAttribute xmlattribute) {
        super(xmlattribute, FillTypeValue.FillTypeOption.VALUES);
    }

    public static final class FillTypeOption extends StringEnum {
        public static FillTypeOption SOLID = new FillTypeOption("solid", 0);
        public static FillTypeOption GRADIENT = new FillTypeOption("gradient", 1);
        public static FillTypeOption GRADIENT_RADIAL = new FillTypeOption("gradientRadial", 2);
        public static FillTypeOption TILE = new FillTypeOption("tile", 3);
        public static FillTypeOption PATTERN = new FillTypeOption("pattern", 4);
        public static FillTypeOption FRAME = new FillTypeOption("frame", 5);
        /**
         * Indices 0 to 5 follow the array order; gradientRadial is the only camel-case text among
         * them.
         */
        public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(
                new FillTypeOption[]{SOLID, GRADIENT, GRADIENT_RADIAL, TILE, PATTERN, FRAME});

        /**
         * The constructor is private, so only these six options are ever created.
         */
        private FillTypeOption(String s, int i) {
            super(s, i);
        }
    }
}
