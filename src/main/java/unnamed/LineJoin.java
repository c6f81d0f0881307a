/*
 * Reads an XML attribute as a line join, round, bevel or miter, through the VALUES lookup handed
 * to EnumValue.
 */
package unnamed;

public final class LineJoin extends EnumValue {
    public LineJoin(XmlAttribute xmlattribute) {
        super(xmlattribute, LineJoin.LineJoinOption.VALUES);
    }

    public static final class LineJoinOption extends StringEnum {
        public static LineJoinOption ROUND = new LineJoinOption("round", 0);
        public static LineJoinOption BEVEL = new LineJoinOption("bevel", 1);
        public static LineJoinOption MITER = new LineJoinOption("miter", 2);
        /**
         * The array order matches indices 0 to 2; here round comes first, while in LineCap it is
         * last, so the indices of the two types do not line up.
         */
        public static final StringEnum.EnumLookup VALUES =
                new StringEnum.EnumLookup(new LineJoinOption[]{ROUND, BEVEL, MITER});

        private LineJoinOption(String s, int i) {
            super(s, i);
        }
    }
}
