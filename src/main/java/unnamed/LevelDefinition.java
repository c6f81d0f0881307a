package unnamed;

/**
 * One level of a list style, with the left margin of its text in EMU.
 */
public final class LevelDefinition {
	private final int offset;

	public LevelDefinition(final int offset) {
		this.offset = offset;
	}

	public final int getOffset() {
		return offset;
	}
}
