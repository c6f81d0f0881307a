package unnamed;

/**
 * Changes the decimal places that a number format shows. Each section of the format (split at
 * ';') gets places more or fewer zeros after its last digit placeholder; quoted text, escaped and
 * bracketed parts stay as they are.
 */
final class NumberFormats {
	private NumberFormats() {
	}

	static String adjustDecimals(String format, int places) {
		if (places == 0) return format;
		if ("General".equalsIgnoreCase(format)) format = "0";
		StringBuilder result = new StringBuilder();
		int start = 0;
		for (int i = 0; i <= format.length(); i++) {
			if (i == format.length() || format.charAt(i) == ';' && !inLiteral(format, i)) {
				result.append(adjustSection(format.substring(start, i), places));
				if (i < format.length()) result.append(';');
				start = i + 1;
			}
		}
		return result.toString();
	}

	/** True when the position lies inside quotes or brackets, or follows a backslash. */
	private static boolean inLiteral(String format, int position) {
		boolean quoted = false, bracketed = false;
		for (int i = 0; i < position; i++) {
			char c = format.charAt(i);
			if (c == '\\' && !quoted) {
				if (++i == position) return true;
			}
			else if (c == '"') quoted = !quoted;
			else if (c == '[' && !quoted) bracketed = true;
			else if (c == ']' && !quoted) bracketed = false;
		}
		return quoted || bracketed;
	}

	private static String adjustSection(String section, int places) {
		int lastDigit = -1, point = -1, exponent = -1;
		for (int i = 0; i < section.length(); i++) {
			if (inLiteral(section, i)) continue;
			char c = section.charAt(i);
			if ((c == 'E' || c == 'e') && exponent < 0 && lastDigit >= 0) exponent = i;
			if (exponent >= 0) continue;
			if (c == '0' || c == '#' || c == '?') lastDigit = i;
			else if (c == '.' && point < 0) point = i;
		}
		if (lastDigit < 0) return section;
		StringBuilder out = new StringBuilder(section);
		if (places > 0) {
			StringBuilder zeros = new StringBuilder(point < 0 ? "." : "");
			for (int i = 0; i < places; i++) zeros.append('0');
			out.insert(lastDigit + 1, zeros);
			return out.toString();
		}
		if (point < 0) return section;
		// Removes up to -places placeholders after the point, and the point once none is left.
		int removed = 0;
		for (int i = lastDigit; i > point && removed < -places; i--) {
			char c = out.charAt(i);
			if (c == '0' || c == '#' || c == '?') {
				out.deleteCharAt(i);
				removed++;
			}
		}
		int end = point + 1;
		boolean digitsLeft = end < out.length() && "0#?".indexOf(out.charAt(end)) >= 0;
		if (!digitsLeft) out.deleteCharAt(point);
		return out.toString();
	}
}
