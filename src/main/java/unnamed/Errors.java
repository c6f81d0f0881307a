package unnamed;

/**
 * Error constants as formula tokens (0x1C with the error's code).
 */
final class Errors {
	/** #REF!, what a reference becomes when its cell leaves the sheet. */
	static final Ptg REF_ERROR = new RawPtg(0x1C, new byte[] {23});

	private Errors() {
	}
}
