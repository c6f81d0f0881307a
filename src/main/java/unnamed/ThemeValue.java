package unnamed;

/**
 * A quick style for the selected shape: outline width in points, fill, outline and effect colours
 * and the outline's dash style.
 */
public final class ThemeValue extends ListLevelAction {
	private final float lineWidth;
	private final ArgbColor fill;
	private final ArgbColor line;
	private final ArgbColor effect;
	private final LineDashStyle dashStyle;

	public ThemeValue(final float lineWidth, final ArgbColor fill, final ArgbColor line,
			final ArgbColor effect, final LineDashStyle dashStyle) {
		this.lineWidth = lineWidth;
		this.fill = fill;
		this.line = line;
		this.effect = effect;
		this.dashStyle = dashStyle;
	}

	public final float getLineWidth() {
		return this.lineWidth;
	}

	public final ArgbColor getFill() {
		return this.fill;
	}

	public final ArgbColor getLine() {
		return this.line;
	}

	public final ArgbColor getEffect() {
		return this.effect;
	}

	public final LineDashStyle getDashStyle() {
		return this.dashStyle;
	}
}
