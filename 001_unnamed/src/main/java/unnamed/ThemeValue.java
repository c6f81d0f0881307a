package unnamed;

/**
 * A quick style for the selected shape: outline width in points, fill, outline and effect colours
 * and the outline's dash style.
 */
public final class ThemeValue extends ListLevelAction {
	private final float lineWidth;
	private final ColorValue2 fill;
	private final ColorValue2 line;
	private final ColorValue2 effect;
	private final LineDashStyle dashStyle;

	public ThemeValue(final float lineWidth, final ColorValue2 fill, final ColorValue2 line,
			final ColorValue2 effect, final LineDashStyle dashStyle) {
		this.lineWidth = lineWidth;
		this.fill = fill;
		this.line = line;
		this.effect = effect;
		this.dashStyle = dashStyle;
	}

	public final float getLineWidth() {
		return this.lineWidth;
	}

	public final ColorValue2 getFill() {
		return this.fill;
	}

	public final ColorValue2 getLine() {
		return this.line;
	}

	public final ColorValue2 getEffect() {
		return this.effect;
	}

	public final LineDashStyle getDashStyle() {
		return this.dashStyle;
	}
}
