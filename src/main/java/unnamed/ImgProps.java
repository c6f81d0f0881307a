package unnamed;

/**
 * One extension (ext) of a blip; the picture effects extension holds an imgProps element.
 */
public class ImgProps extends XmlElement {
    public static final Class<?> classRef = ImgProps.class;

    public ImgProps(XmlNode node) {
        super(node);
    }

    public final String getUri() {
        XmlAttribute attribute = node.getAttribute("uri");
        return attribute != null ? attribute.getValue() : null;
    }

    /** Null when this extension holds no imgProps element. */
    public final BlipHolder getImgProps() {
        XmlNode child = childByName("imgProps");
        return child != null ? new BlipHolder(child) : null;
    }
}
