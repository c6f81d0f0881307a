package unnamed;

/**
 * The 3-D scene of a run's text effect (w14:scene3d): its camera and light rig, read through the child elements.
 */
public final class Scene3D extends XmlElement {
    public static final Class<?> ELEMENT_CLASS = Scene3D.class;
    public static final Class<?> elementClass = Scene3D.class;
    public static final String[] elementNames = {"scene3d"};

    public Scene3D(final XmlNode node) {
        super(node);
    }

    public Scene3D(final XmlNode node, final int index) {
        super(node, index);
    }
}
