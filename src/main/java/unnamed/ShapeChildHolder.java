package unnamed;

/**
 * Wraps the given node with no context; ShapePropertiesElement creates one per instance.
 */
final class ShapeChildHolder extends XmlElement{
	ShapeChildHolder(
		XmlNode node)
	{
		this.context = null;
		this.node = node;
	}
}
