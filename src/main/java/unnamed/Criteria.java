package unnamed;

/**
 * What a filter condition's typed value is: a number (type 11), text (12), a boolean (13) or an
 * error value such as #N/A (14).
 */
public final class Criteria {
	private final int type;
	private final double number;
	private final String text;

	private Criteria(int type, double number, String text) {
		this.type = type;
		this.number = number;
		this.text = text;
	}

	public static Criteria parse(String text) {
		String trimmed = text.trim();
		if (trimmed.equalsIgnoreCase("TRUE")) return new Criteria(13, 1, trimmed);
		if (trimmed.equalsIgnoreCase("FALSE")) return new Criteria(13, 0, trimmed);
		for (byte code : ValueTypeBase.BYTE_VALUES) {
			ErrorResult error = ErrorResult.valueOf(code);
			if (error.toString().equalsIgnoreCase(trimmed)) return new Criteria(14, code, trimmed);
		}
		try {
			return new Criteria(11, Double.parseDouble(trimmed), trimmed);
		} catch (NumberFormatException e) {
			return new Criteria(12, 0, text);
		}
	}

	public int getType() {
		return type;
	}

	public double getNumber() {
		return number;
	}

	public boolean getBoolean() {
		return number != 0;
	}

	public byte getError() {
		return (byte) number;
	}

	/** The number (1 or 0 for a boolean, the code for an error), or the text for text. */
	public Object getValue() {
		return type == 12 ? (Object) text : Double.valueOf(number);
	}
}
