/*
 * Wraps an XML attribute as one of three restart values, each with a name and a code from 0 to 2,
 * and matches it through a shared lookup table.
 */
package unnamed;

/**
 * The "restart" attribute of line numbering: when the count starts again.
 */
public final class LevelRestart extends EnumValue {
    public LevelRestart(XmlAttribute xmlattribute) {
        super(xmlattribute, LevelRestart.LevelRestartValue.VALUES);
    }

    public static final class LevelRestartValue extends StringEnum {
        public static LevelRestartValue NEW_PAGE = new LevelRestartValue("newPage", 0);
        public static LevelRestartValue NEW_SECTION = new LevelRestartValue("newSection", 1);
        public static LevelRestartValue CONTINUOUS = new LevelRestartValue("continuous", 2);
        /**
         * Declared after the three constants, so static initialization fills the array with them
         * rather than with nulls.
         */
        public static final StringEnum.EnumLookup VALUES =
                new StringEnum.EnumLookup(new LevelRestartValue[]{NEW_PAGE, NEW_SECTION, CONTINUOUS});

        private LevelRestartValue(String s, int i) {
            super(s, i);
        }
    }
}
