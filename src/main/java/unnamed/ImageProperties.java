package unnamed;

/**
 * The imgProps element of an image extension: the image layer with the artistic effects applied
 * to the picture.
 */
public class ImageProperties extends XmlElement {
	public static final Class<?> classRef = ImageProperties.class;

	public ImageProperties(XmlNode node) {
		super(node);
	}
}
