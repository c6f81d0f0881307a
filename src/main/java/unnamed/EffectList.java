package unnamed;

/**
 * A shape's effectLst element (shadow, glow and the other effects applied to it).
 */
public class EffectList extends XmlElement {
	public static final Class<?> classRef = EffectList.class;

	public EffectList(XmlNode node) {
		this.context = null;
		this.node = node;
	}
}
