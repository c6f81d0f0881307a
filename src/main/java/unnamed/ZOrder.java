package unnamed;

import java.util.HashMap;

/**
 * Whether page borders are drawn in front of or behind the page's text. It reads the zOrder
 * attribute (new ZOrder(attribute).getEnum() gives a ZOrderValue), and its two constants are what
 * a page layout view hands out: readers register the option index of each once (initRegistry,
 * then register) and map indices back with forValue.
 */
public final class ZOrder extends EnumValue {
    public static final ZOrder FRONT = new ZOrder("front");
    public static final ZOrder BACK = new ZOrder("back");

    private static HashMap<Integer, ZOrder> registry;
    private final String name;

    public ZOrder(XmlAttribute attribute) {
        super(attribute, ZOrderValue.VALUES);
        this.name = null;
    }

    private ZOrder(String name) {
        super((XmlAttribute) null, ZOrderValue.VALUES);
        this.name = name;
    }

    public static void initRegistry() {
        registry = new HashMap<Integer, ZOrder>();
    }

    public static boolean isInitialized() {
        return registry != null;
    }

    public final void register(int value) {
        registry.put(Integer.valueOf(value), this);
    }

    /** The constant registered for value, or null when none is. */
    public static ZOrder forValue(int value) {
        return registry == null ? null : registry.get(Integer.valueOf(value));
    }

    @Override
    public String toString() {
        return name != null ? name : super.toString();
    }

    public static final class ZOrderValue extends StringEnum {
        public static final ZOrderValue FRONT = new ZOrderValue("front", 1);
        public static final ZOrderValue BACK = new ZOrderValue("back", 2);
        public static final StringEnum.EnumLookup VALUES =
                new StringEnum.EnumLookup(new ZOrderValue[]{FRONT, BACK});

        private ZOrderValue(String s, int i) {
            super(s, i);
        }
    }
}
