/*
 * Mutable scratch state for one format section while it is built: a text buffer, escape and
 * exponent flags, a format id and a position, all reset by clear() for reuse.
 */
package unnamed;

/**
 * 	the intermedia structure of section
 */
public final class FormatBuilder {
	public StringBuffer buffer;
	public boolean isEscaped;
	public boolean hasExponent;
	public Short formatId;
	public int position;
	
	public char pendingChar;
	
	public FormatBuilder() {
		// -1 means no position has been recorded, and clear() restores it.
		position = -1;
		buffer = new StringBuffer();
	}
	
	public final void setText(String segment, Short id) {
		clear();
		buffer.append(segment);
		formatId = null;
	}
	
	public final void clear() {
		buffer.setLength(0);
		formatId = null;
		hasExponent = false;
		isEscaped = false;
		position = -1;
	}
}
