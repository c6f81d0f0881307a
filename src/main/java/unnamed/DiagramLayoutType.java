/*
 * Reads an XML attribute as a diagram layout, passing EnumValue the VALUES lookup of seven
 * DiagramLayoutOption constants from canvas to bullseye.
 */
package unnamed;

public final class DiagramLayoutType extends EnumValue {
    public DiagramLayoutType(XmlAttribute xmlattribute) {
        super(xmlattribute, DiagramLayoutType.DiagramLayoutOption.VALUES);
    }

    public static final class DiagramLayoutOption extends StringEnum {
        public static DiagramLayoutOption CANVAS = new DiagramLayoutOption("canvas", 0);
        public static DiagramLayoutOption ORGCHART = new DiagramLayoutOption("orgchart", 1);
        public static DiagramLayoutOption RADIAL = new DiagramLayoutOption("radial", 2);
        public static DiagramLayoutOption CYCLE = new DiagramLayoutOption("cycle", 3);
        public static DiagramLayoutOption STACKED = new DiagramLayoutOption("stacked", 4);
        public static DiagramLayoutOption VENN = new DiagramLayoutOption("venn", 5);
        public static DiagramLayoutOption BULLSEYE = new DiagramLayoutOption("bullseye", 6);
        /**
         * The seven options are listed in index order 0 to 6, so an option's index equals its
         * position here.
         */
        public static final StringEnum.EnumLookup VALUES = new StringEnum.EnumLookup(
                new DiagramLayoutOption[]{CANVAS, ORGCHART, RADIAL, CYCLE, STACKED, VENN, BULLSEYE});

        /**
         * The constructor is private, so these seven constants are the only options; each pairs
         * its lowercase attribute text with its index.
         */
        private DiagramLayoutOption(String s, int i) {
            super(s, i);
        }
    }
}
