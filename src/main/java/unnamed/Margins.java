package unnamed;

/**
 * The four insets of a text box, each a length as written ("1pt", "0.1in") or null when not given.
 */
public final class Margins {
	public Length left;
	public Length top;
	public Length right;
	public Length bottom;

	/** One inset length, kept as its text. */
	public static final class Length {
		public final String value;

		public Length(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}
}
