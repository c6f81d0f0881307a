package unnamed;

/**
 * The list style of a text body (its a:lstStyle): the paragraph properties and the indent of each
 * of the nine list levels, for a paragraph that moves to a level no other paragraph shows.
 */
public final class BulletDefaults {
	private static final ElementType[] LEVELS = { ElementType.A2006_LVL1PPR, ElementType.A2006_LVL2PPR,
			ElementType.A2006_LVL3PPR, ElementType.A2006_LVL4PPR, ElementType.A2006_LVL5PPR, ElementType.A2006_LVL6PPR,
			ElementType.A2006_LVL7PPR, ElementType.A2006_LVL8PPR, ElementType.A2006_LVL9PPR };

	/** Half an inch in EMU: the step of each list level when the style gives no margin. */
	private static final int LEVEL_STEP = 457200;

	private final Node listStyle;

	public BulletDefaults(final Node body) {
		this.listStyle = body == null ? null : body.getChild(ElementType.A2006_LSTSTYLE, 0);
	}

	private Node levelNode(final int level) {
		return listStyle == null ? null : listStyle.getChild(LEVELS[Math.max(0, Math.min(8, level))], 0);
	}

	/** The properties of a level, 0 to 8; a level the style leaves out has the defaults. */
	public final SlideParagraphProperties getLevelProperties(final int level) {
		return SlideParagraphProperties.ofLevel(levelNode(level));
	}

	public final LevelDefinition getLevelDefinition(final int level) {
		final Node node = levelNode(level);
		final Property margin = node == null ? Property.EMPTY : node.getProperty(PropertyKey.PR_A2006_TXPPR_MARL);
		final Object value = margin.empty() ? null : margin.getValue();
		return new LevelDefinition(value instanceof Number ? ((Number) value).intValue() : level * LEVEL_STEP);
	}
}
