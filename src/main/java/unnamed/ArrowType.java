/*
 * Reads an XML attribute as an arrow head type, handing EnumValue the VALUES lookup over six
 * options: none, block, classic, oval, diamond and open.
 */
package unnamed;

public final class ArrowType extends EnumValue {
    public ArrowType(XmlAttribute xmlattribute) {
        super(xmlattribute, ArrowType.ArrowTypeOption.VALUES);
    }

    public static final class ArrowTypeOption extends StringEnum {
        public static ArrowTypeOption NONE = new ArrowTypeOption("none", 0);
        public static ArrowTypeOption BLOCK = new ArrowTypeOption("block", 1);
        public static ArrowTypeOption CLASSIC = new ArrowTypeOption("classic", 2);
        public static ArrowTypeOption OVAL = new ArrowTypeOption("oval", 3);
        public static ArrowTypeOption DIAMOND = new ArrowTypeOption("diamond", 4);
        public static ArrowTypeOption OPEN = new ArrowTypeOption("open", 5);
        /**
         * The options appear in index order 0 to 5, so each option's index is also its position in
         * this array.
         */
        public static final StringEnum.EnumLookup VALUES =
                new StringEnum.EnumLookup(new ArrowTypeOption[]{NONE, BLOCK, CLASSIC, OVAL, DIAMOND, OPEN});

        private ArrowTypeOption(String s, int i) {
            super(s, i);
        }
    }
}
