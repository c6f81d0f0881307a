package unnamed;

/**
 * Wraps the given node with no context; ShapePropertiesElement uses it for blipFill.
 */
final class BlipFillHolder extends XmlElement {
	BlipFillHolder(
			XmlNode node)
	{
		this.context = null;
		this.node = node;
	}
}
