package unnamed;

/**
 * Wraps the given node with no context; ShapePropertiesElement uses it for effectLst.
 */
final class EffectListHolder extends XmlElement {
	EffectListHolder(
			XmlNode node)
	{
		this.context = null;
		this.node = node;
	}
}
