package unnamed;

import android.text.style.ForegroundColorSpan;

/** A quoted text constant in formula text, drawn in its own colour. */
public final class StringLiteralSpan extends ForegroundColorSpan {
	public final String value;

	public StringLiteralSpan(String value) {
		super(0xFF2E7D32);
		this.value = value;
	}
}
