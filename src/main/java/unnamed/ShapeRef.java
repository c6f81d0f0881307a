package unnamed;

/**
 * The placeholder that a slide shape fills (its p:nvSpPr/p:nvPr/p:ph), which decides the master
 * text style its text takes.
 */
public final class ShapeRef {
	/** The placeholder's type attribute, or null when it gives none (an object placeholder). */
	private final String kind;

	private ShapeRef(final String kind) {
		this.kind = kind;
	}

	/** The placeholder of the shape node, or null when the shape is no placeholder. */
	public static ShapeRef of(final Node shape) {
		final Node nonVisual = shape == null ? null : shape.getChild(ElementType.P2006_NVSPPR, 0);
		final Node properties = nonVisual == null ? null : nonVisual.getChild(ElementType.P2006_NVPR, 0);
		final Node placeholder = properties == null ? null : properties.getChild(ElementType.P2006_PH, 0);
		if (placeholder == null)
			return null;
		final Property type = placeholder.getProperty(PropertyKey.PR_P2006_PH_TYPE);
		return new ShapeRef(type.empty() ? null : type.getValue().toString());
	}

	/** Titles take the title style; body, subtitle and object placeholders the body style. */
	public final PlaceholderType getType() {
		if ("title".equals(kind) || "ctrTitle".equals(kind))
			return PlaceholderType.TITLE_STYLE;
		if (kind == null || "body".equals(kind) || "subTitle".equals(kind) || "obj".equals(kind))
			return PlaceholderType.BODY_STYLE;
		return PlaceholderType.OTHER_STYLE;
	}
}
