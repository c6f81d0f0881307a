package unnamed;

/**
 * A flag element such as b, i or noWrap with an optional val attribute. The element's presence
 * switches the flag on; val only turns it off when it reads as false.
 */
public class OnOff extends XmlElement {
    public OnOff(XmlNode node) {
        super(node);
    }

    /**
     * The id tells apart the toggle properties that share this class; it is kept as the position.
     */
    public OnOff(XmlNode node, int id) {
        super(node, id);
    }

    public static final Class<?> elementClass = OnOff.class;
    public static final Class<?> TYPE = OnOff.class;
    public static final Class<?> ELEMENT_CLASS = OnOff.class;
    public static final Class<?> classRef = OnOff.class;
    public static final Class<?> elementType = OnOff.class;

    /**
     * True when val is absent or empty, otherwise what val reads as.
     */
    public final Boolean getValue() {
        XmlAttribute attr = this.node.getAttribute("val");
        Boolean value = attr != null ? new OnOffValue(attr).getBoolean() : null;
        return value != null ? value : Boolean.TRUE;
    }

    public final Boolean getVal() {
        return getValue();
    }

    public final boolean isOn() {
        return getValue().booleanValue();
    }
}
