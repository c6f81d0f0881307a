package unnamed;

import java.util.HashMap;

/**
 * Where page border distances are measured from: the page edge or the text. It reads the
 * offsetFrom attribute (new OffsetFrom(attribute).getEnum() gives an OffsetFromValue), and its two
 * constants are what a page layout view hands out: readers register the option index of each
 * once (initRegistry, then register) and map indices back with forValue.
 */
public final class OffsetFrom extends EnumValue {
    public static final OffsetFrom PAGE = new OffsetFrom("page");
    public static final OffsetFrom TEXT = new OffsetFrom("text");

    private static HashMap<Integer, OffsetFrom> registry;
    private final String name;

    public OffsetFrom(XmlAttribute attribute) {
        super(attribute, OffsetFromValue.VALUES);
        this.name = null;
    }

    private OffsetFrom(String name) {
        super((XmlAttribute) null, OffsetFromValue.VALUES);
        this.name = name;
    }

    public static void initRegistry() {
        registry = new HashMap<Integer, OffsetFrom>();
    }

    public static boolean isInitialized() {
        return registry != null;
    }

    public final void register(int value) {
        registry.put(Integer.valueOf(value), this);
    }

    /** The constant registered for value, or null when none is. */
    public static OffsetFrom forValue(int value) {
        return registry == null ? null : registry.get(Integer.valueOf(value));
    }

    @Override
    public String toString() {
        return name != null ? name : super.toString();
    }

    public static final class OffsetFromValue extends StringEnum {
        public static OffsetFromValue PAGE = new OffsetFromValue("page", 1);
        public static OffsetFromValue TEXT = new OffsetFromValue("text", 2);
        public static final StringEnum.EnumLookup VALUES =
                new StringEnum.EnumLookup(new OffsetFromValue[]{PAGE, TEXT});

        private OffsetFromValue(String s, int i) {
            super(s, i);
        }
    }
}
