package unnamed;

/**
 * The picture properties extension (imgProps): the image layer that its effects apply to.
 */
public class BlipHolder extends XmlElement {
    public static final Class<?> classRef = BlipHolder.class;

    public BlipHolder(XmlNode node) {
        super(node);
    }

    /** The imgLayer element, read as a blip since it too names its picture part by r:embed. */
    public final Blip getBlip() {
        XmlNode child = childByName("imgLayer");
        return child != null ? new Blip(child) : null;
    }
}
