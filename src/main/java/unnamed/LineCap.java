/*
 * Reads an XML attribute as a line cap, flat, square or round, through the VALUES lookup passed to
 * EnumValue, and adds typed accessors for the chosen option.
 */
package unnamed;

public final class LineCap extends EnumValue {
    public LineCap(XmlAttribute xmlattribute) {
        super(xmlattribute, LineCap.LineCapOption.VALUES);
    }

    public final LineCapOption getCap() {
        return (LineCapOption) getEnum();
    }

    /**
     * Overrides the base accessor with the same cast as getCap, so both return the identical
     * option.
     */
    @Override
    public final StringEnum getEnumValue() {
        return (LineCapOption) getEnum();
    }

    public static final class LineCapOption extends StringEnum {
        public static LineCapOption FLAT = new LineCapOption("flat", 0);
        public static LineCapOption SQUARE = new LineCapOption("square", 1);
        public static LineCapOption ROUND = new LineCapOption("round", 2);
        public static final StringEnum.EnumLookup VALUES =
                new StringEnum.EnumLookup(new LineCapOption[]{FLAT, SQUARE, ROUND});

        private LineCapOption(String s, int i) {
            super(s, i);
        }
    }
}
