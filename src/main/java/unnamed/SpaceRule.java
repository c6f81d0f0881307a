/*
 * Reads an XML attribute as a spacing rule, ignore, atmost or atleast, through the VALUES lookup
 * passed to EnumValue.
 */
package unnamed;

public final class SpaceRule extends EnumValue {
    public SpaceRule(XmlAttribute xmlattribute) {
        super(xmlattribute, SpaceRule.SpaceRuleOption.VALUES);
    }

    public static final class SpaceRuleOption extends StringEnum {
        public static SpaceRuleOption IGNORE = new SpaceRuleOption("ignore", 0);
        /**
         * The attribute texts are single lowercase words, atmost and atleast, although the
         * constants carry underscores.
         */
        public static SpaceRuleOption AT_MOST = new SpaceRuleOption("atmost", 1);
        public static SpaceRuleOption AT_LEAST = new SpaceRuleOption("atleast", 2);
        public static final StringEnum.EnumLookup VALUES =
                new StringEnum.EnumLookup(new SpaceRuleOption[]{IGNORE, AT_MOST, AT_LEAST});

        private SpaceRuleOption(String s, int i) {
            super(s, i);
        }
    }
}
