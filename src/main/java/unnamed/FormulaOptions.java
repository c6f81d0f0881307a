package unnamed;

/**
 * How FormulaFormatter writes a formula: in a file the text goes without its leading '='; the
 * formula bar shows it with one.
 */
public final class FormulaOptions {
	private static final FormulaOptions DEFAULT = new FormulaOptions(false);
	private final boolean leadingEquals;

	private FormulaOptions(boolean leadingEquals) {
		this.leadingEquals = leadingEquals;
	}

	/** The form a file gives: no leading '='. */
	public static FormulaOptions getDefault() {
		return DEFAULT;
	}

	public final boolean isLeadingEquals() {
		return leadingEquals;
	}
}
