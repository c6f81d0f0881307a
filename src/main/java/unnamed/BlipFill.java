package unnamed;

/**
 * A picture's blipFill element, holding the blip that points at the image part.
 */
public class BlipFill extends XmlElement implements ItemsSource {
	public static final Class<?> classRef = BlipFill.class;

	static {
		XmlElementFactory.register(
		"http://schemas.openxmlformats.org/drawingml/2006/main",
		"blipFill-blip",
		Blip.classRef);
	}

	public BlipFill(XmlNode node) {
		this.context = null;
		this.node = node;
	}

	/**
	 * Returns a new wrapper per call, or null when there is no blip.
	 */
	@Override
	public final BoxFloatRecord getHead() {
		XmlNode child = this.childByName("srcRect");
		return child != null ? new BoxFloatRecord(child) : null;
	}

	/** The blip, whose extensions carry the picture effects. */
	@Override
	public final ItemsHolder getItemsHolder() {
		return getBlip();
	}

	public final Blip getBlip() {
		XmlNode child = this.childByName("blip");
		return child != null ? new Blip(child) : null;
	}
}
