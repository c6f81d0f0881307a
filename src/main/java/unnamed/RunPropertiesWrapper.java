/*
 * Presents a VmlTextPath through ShapeFormat: each Boolean getter reads one flag attribute and
 * gives null when it is absent, getString passes the text through, and getTransform parses the
 * style attribute. No resolver is held.
 */
package unnamed;

public final class RunPropertiesWrapper extends ShapeFormat {

	public RunPropertiesWrapper(VmlTextPath source) {
		this.source = source;
	}

	@Override
	public final Boolean isVisible() {
		VmlTextPath source = this.source;
		BooleanFlagAttr node = source.getOn();

		return (node != null) ? node.getBoolean() : null;
	}

	/**
	 * Unlike the other getTransform methods here, this one parses anew on every call with no
	 * cache. Each call returns a distinct InlineCssStyle.
	 */
	@Override
	public final CssStyle getTransform() {
		CssStyle result = null;
		VmlTextPath container = this.source;
		String value = container.getStyle();

		if (value != null) {
			result = new InlineCssStyle(value);
		}
		return result;
	}

	@Override
	public final Boolean isFlippedH() {
		VmlTextPath node = source;
		BooleanFlagAttr value = node.getFitPath();

		return (value != null) ? value.getBoolean() : null;
	}

	@Override
	public final Boolean isFlippedV() {
		VmlTextPath source = this.source;
		BooleanFlagAttr value = source.getFitShape();

		return (value != null) ? value.getBoolean() : null;
	}

	@Override
	public final Boolean isLockedAspect() {
		Boolean value = null;
		VmlTextPath source = this.source;
		BooleanFlagAttr node = source.getTrim();

		if (node != null) {
			value = node.getBoolean();
		}
		return value;
	}

	@Override
	public final Boolean isSelected() {
		Boolean value = null;
		VmlTextPath element = source;
		BooleanFlagAttr node = element.getXScale();

		if (node != null) {
			value = node.getBoolean();
		}
		return value;
	}

	@Override
	public final String getString() {
		return source.getString();
	}


	/**
	 * The only state; every getter reads it on each call.
	 */
	private VmlTextPath source;
}
