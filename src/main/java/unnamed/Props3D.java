package unnamed;

/**
 * The 3-D properties of a run's text (w14:props3d), read through its attributes and child elements.
 */
public final class Props3D extends XmlElement {
    public static final Class<?> ELEMENT_CLASS = Props3D.class;
    public static final Class<?> elementClass = Props3D.class;
    public static final String[] elementNames = {"props3d"};

    public Props3D(final XmlNode node) {
        super(node);
    }

    public Props3D(final XmlNode node, final int index) {
        super(node, index);
    }
}
