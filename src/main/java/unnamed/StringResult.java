/*
 * Wraps a formula's text outcome as an EvalResult; toString returns the held text itself, so a
 * null text stays null.
 */
package unnamed;

/** Text a formula computed. */
public final class StringResult implements EvalResult {
	private final String text;

	public StringResult(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
