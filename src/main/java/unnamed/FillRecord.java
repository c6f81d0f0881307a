package unnamed;

/**
 * A fill of a styles part: its pattern code and palette colours. A colour of 127 was not given,
 * and leaves a cell format's colour as it is.
 */
public final class FillRecord {
	private short pattern;
	private int foregroundColor = 127;
	private int backgroundColor = 127;

	public short getPattern() {
		return pattern;
	}

	public void setPattern(short pattern) {
		this.pattern = pattern;
	}

	public int getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(int foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
