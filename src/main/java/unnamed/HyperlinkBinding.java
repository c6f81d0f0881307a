package unnamed;

/**
 * An action of a shape or of a range of its text (0x0FF2): its instance is the trigger (0 a click,
 * 1 the mouse over), and it holds the action's record (0x0FF3).
 */
public final class HyperlinkBinding extends ActionRecord {
	public final int getTrigger() {
		return getInstance();
	}

	public final HyperlinkRecord getHyperlink() {
		return (HyperlinkRecord) findRecord((short) 0x0FF3);
	}
}
