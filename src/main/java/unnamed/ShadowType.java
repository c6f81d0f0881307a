/*
 * Reads an XML attribute as a shadow type, single, double, emboss or perspective, through the
 * VALUES lookup given to EnumValue; VmlShadow.getShadowType builds one to resolve its type
 * attribute.
 */
package unnamed;

public final class ShadowType extends EnumValue {
    public ShadowType(XmlAttribute xmlattribute) {
        super(xmlattribute, ShadowType.ShadowTypeOption.VALUES);
    }

    public static final class ShadowTypeOption extends StringEnum {
        public static ShadowTypeOption SINGLE = new ShadowTypeOption("single", 0);
        public static ShadowTypeOption DOUBLE = new ShadowTypeOption("double", 1);
        public static ShadowTypeOption EMBOSS = new ShadowTypeOption("emboss", 2);
        public static ShadowTypeOption PERSPECTIVE = new ShadowTypeOption("perspective", 3);
        /**
         * The array order follows the indices 0 to 3.
         */
        public static final StringEnum.EnumLookup VALUES =
                new StringEnum.EnumLookup(new ShadowTypeOption[]{SINGLE, DOUBLE, EMBOSS, PERSPECTIVE});

        private ShadowTypeOption(String s, int i) {
            super(s, i);
        }
    }
}
