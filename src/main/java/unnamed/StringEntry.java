package unnamed;

/**
 * One shared string: its text and, for rich text, the runs that change the font, each from its
 * start index to the next run's start.
 */
public final class StringEntry {
	/** A font change at a character index of the string. */
	public static final class Run {
		private final int start;
		private final int fontIndex;

		public Run(int start, int fontIndex) {
			this.start = start;
			this.fontIndex = fontIndex;
		}

		public int getStart() {
			return start;
		}

		public int getFontIndex() {
			return fontIndex;
		}
	}

	private static final Run[] NO_RUNS = new Run[0];

	private final String string;
	private final Run[] runs;

	public StringEntry(String string) {
		this(string, NO_RUNS);
	}

	public StringEntry(String string, Run[] runs) {
		this.string = string;
		this.runs = runs == null ? NO_RUNS : runs;
	}

	public String getString() {
		return string;
	}

	public int getRunCount() {
		return runs.length;
	}

	public Run getRun(int index) {
		return runs[index];
	}

	public Run[] getRuns() {
		return runs;
	}
}
