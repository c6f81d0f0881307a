package unnamed;

/**
 * The character classes of PDF syntax (white-space, delimiters, line ends) that the CMap parser
 * reads tokens by.
 */
final class CharTypes {
	private CharTypes() {}

	public static boolean isWhitespace(byte b) {
		return b == 0 || b == 9 || b == 10 || b == 12 || b == 13 || b == 32;
	}

	public static boolean isLineEnd(byte b) {
		return b == 10 || b == 13;
	}

	public static boolean isSeparator(byte b) {
		switch(b) {
			case '(': case ')': case '<': case '>': case '[': case ']': case '{': case '}': case '/':
				return true;
			default:
				return false;
		}
	}
}
