package unnamed;

/**
 * Asks to set the line spacing, in percent, of the selected paragraphs: ParagraphActionHandler turns
 * it into a SpacingCommand.
 */
public final class SpacingAction extends ListLevelAction {
	private final float spacing;

	public SpacingAction(final float spacing) {
		this.spacing = spacing;
	}

	public final float getSpacing() {
		return this.spacing;
	}
}
