/*
 * Reads an XML attribute as one of three strings, each paired with a number from 1 to 3, by
 * passing the attribute and the shared lookup table to EnumValue.
 */
package unnamed;

/**
 * The "val" of a numbering definition's multiLevelType: one level, several, or hybrid.
 */
public final class MultiLevelKind extends EnumValue {
    public MultiLevelKind(XmlAttribute xmlattribute) {
        super(xmlattribute, MultiLevelKind.MultiLevelKindValue.VALUES);
    }

    public static final class MultiLevelKindValue extends StringEnum {
        public static MultiLevelKindValue SINGLE_LEVEL = new MultiLevelKindValue("singleLevel", 1);
        public static MultiLevelKindValue MULTILEVEL = new MultiLevelKindValue("multilevel", 2);
        public static MultiLevelKindValue HYBRID_MULTILEVEL = new MultiLevelKindValue("hybridMultilevel", 3);
        /**
         * VALUES comes after the three constants because static fields are set in textual order;
         * declared above them, the array would hold nulls.
         */
        public static final StringEnum.EnumLookup VALUES =
                new StringEnum.EnumLookup(new MultiLevelKindValue[]{SINGLE_LEVEL, MULTILEVEL, HYBRID_MULTILEVEL});

        private MultiLevelKindValue(String s, int i) {
            super(s, i);
        }
    }
}
