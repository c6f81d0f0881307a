package unnamed;

/**
 * Sets the selected shape's outline dash style; LineStyle_None takes the outline away.
 */
public final class StrokeDashValue extends ListLevelAction {
	private final LineDashStyle dashStyle;

	public StrokeDashValue(final LineDashStyle dashStyle) {
		this.dashStyle = dashStyle;
	}

	public final LineDashStyle getDashStyle() {
		return this.dashStyle;
	}
}
