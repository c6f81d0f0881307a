package unnamed;

/** The font style bits of a character run (0 bold, 1 italic, 2 underline ...), with the mask of the bits it sets. */
public final class FontStyleProperty extends PropertyItem {
	public static final String NAME = "char_flags";

	private final int mask;

	public FontStyleProperty(final int mask, final int value) {
		super(NAME, value);
		this.mask = mask;
	}

	/** Whether the run sets the bit, and sets it on. */
	public final boolean isSet(final int bit) {
		return (mask & getValue() & 1 << bit) != 0;
	}
}
