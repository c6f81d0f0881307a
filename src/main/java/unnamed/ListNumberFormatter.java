package unnamed;

/**
 * Writes a list number in the number kind that NumberingFormatter picks for a bullet scheme:
 * 0 arabic, 1 full-width arabic, 4 and 5 upper and lower roman, 6 and 7 upper and lower letters,
 * 16 circled numbers, 24 and 25 East Asian ideographs. Any other kind writes arabic digits.
 */
public final class ListNumberFormatter {
	private static final ListNumberFormatter INSTANCE = new ListNumberFormatter();
	private static final String IDEOGRAPHS = "〇一二三四五六七八九";

	public static ListNumberFormatter getInstance() {
		return INSTANCE;
	}

	/** Appends number, written in the given kind, to buffer. */
	public final void format(final int number, final int kind, final StringBuffer buffer) {
		switch (kind) {
		case 1:
			for (final char digit : Integer.toString(number).toCharArray())
				buffer.append(digit == '-' ? '－' : (char) ('０' + (digit - '0')));
			break;
		case 4:
			buffer.append(toRoman(number));
			break;
		case 5:
			buffer.append(toRoman(number).toLowerCase());
			break;
		case 6:
			buffer.append(toLetters(number, 'A'));
			break;
		case 7:
			buffer.append(toLetters(number, 'a'));
			break;
		case 16:
			// ① to ⑳; larger numbers have no circled form.
			if (number >= 1 && number <= 20)
				buffer.append((char) ('\u2460' + number - 1));
			else
				buffer.append(number);
			break;
		case 24:
		case 25:
			buffer.append(toIdeographs(number));
			break;
		default:
			buffer.append(number);
			break;
		}
	}

	/** 1 to 3999 in roman numerals; other numbers in arabic digits. */
	private static String toRoman(int number) {
		if (number < 1 || number > 3999)
			return Integer.toString(number);
		final int[] values = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
		final String[] symbols = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };
		final StringBuilder roman = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			while (number >= values[i]) {
				roman.append(symbols[i]);
				number -= values[i];
			}
		}
		return roman.toString();
	}

	/** 1 is A, 26 is Z, 27 is AA, 28 is BB: past Z the letter repeats once per round. */
	private static String toLetters(final int number, final char first) {
		if (number < 1)
			return Integer.toString(number);
		final StringBuilder letters = new StringBuilder();
		final char letter = (char) (first + (number - 1) % 26);
		for (int i = 0; i <= (number - 1) / 26; i++)
			letters.append(letter);
		return letters.toString();
	}

	/** 1 to 99 counted in ideographs (十一 for 11, 二十 for 20); others digit by digit. */
	private static String toIdeographs(final int number) {
		if (number >= 1 && number <= 99) {
			final int tens = number / 10;
			final int units = number % 10;
			final StringBuilder text = new StringBuilder();
			if (tens > 1)
				text.append(IDEOGRAPHS.charAt(tens));
			if (tens > 0)
				text.append('十');
			if (units > 0)
				text.append(IDEOGRAPHS.charAt(units));
			return text.toString();
		}
		final StringBuilder text = new StringBuilder();
		for (final char digit : Integer.toString(number).toCharArray())
			text.append(digit == '-' ? '-' : IDEOGRAPHS.charAt(digit - '0'));
		return text.toString();
	}
}
