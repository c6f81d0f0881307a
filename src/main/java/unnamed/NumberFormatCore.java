/*
 * Renders numbers as digit strings that fit a character width and localizes digits into a numeral
 * script. formatNumber chooses plain or scientific notation from the value's magnitude and the
 * width, then either replaces a result that is too long with hashes or localizes its digits. The
 * other methods wrap NumeralFormatter to localize whole strings, leading runs of zeros, or values
 * formatted for a numeric format code.
 */
package unnamed;

/**
 *  number formatting core, the lowest level logic
 */
public class NumberFormatCore {
	
	
	public static String formatNumber(byte scriptType, double value, int width) {
		StringBuffer buffer = new StringBuffer();
		int minusLength = value < 0 ? 1 : 0;
		// A minus sign counts against the width, and the digit budget is capped at 11. For
		// example, width 8 and value -3.5 give 7.
		int digitLimit = width <= 11 ? width - minusLength : 11; 
		double fbs = Math.abs(value);
		// The cast truncates toward zero: 0.05 gives -1, and 12345 gives 4, so its baseRank is 5.
		int intRank = (int) Math.log10(fbs);
		//val representatives of template length, always more than 0
		int baseRank = intRank <= 0 ? 1 : intRank + 1;
		// Reserves 7 characters for scientific form instead of 6 once the magnitude needs a
		// three-digit exponent.
		int sciWidth = Math.abs(intRank) + 1 >= 100 ? 7 : 6;
		if (intRank <= 0) {
			if (fbs == 0) {
				buffer.append(0);
			}else if (fbs < 1e-4 && digitLimit >= 5) {
				String st = FractionFormatter.toScientificString(fbs, 14);
				int v = st.indexOf("E");
				// The exponent is read two characters after 'E', skipping its sign. val adds it to
				// the count of characters before 'E' less one, and scientific form is chosen when
				// val reaches the digit budget.
				int pow = Integer.parseInt(st.substring(v+2));
				int val = pow + ((v - 1) - 1 + 1);
				if (val >= digitLimit) {
					String[] dst = new String[4];
					FractionFormatter.toFractionStrings(fbs, digitLimit - sciWidth, 1, dst);
					appendScientific(dst, buffer);
				}else {
					FractionFormatter.appendPlain(fbs, digitLimit - 2, false, buffer);
				}
			}else if (fbs < 1e-3 && digitLimit == 5) {
				String[] dst = new String[4];
				FractionFormatter.toFractionStrings(fbs, 0, 1, dst);
				appendScientific(dst, buffer);
			}else {
				FractionFormatter.appendPlain(fbs, digitLimit - 2, false, buffer);
			}
		}else if (baseRank > 5 && baseRank > digitLimit) {
			String[] dst = new String[4];
			FractionFormatter.toFractionStrings(fbs, digitLimit - sciWidth, 1, dst);
			appendScientific(dst, buffer);
		}else {
			// The decimals left are the budget minus the integer digits minus one for the point.
			// For example, 12.345 at width 11 keeps 8.
			FractionFormatter.appendPlain(fbs, digitLimit - baseRank - 1, false, buffer);
		}
		
		if (minusLength > 0) {
			buffer.insert(0, '-');
		}
		
		// A result still wider than width becomes width hash characters and is not localized.
		if (buffer.length() > width) {
			buffer.setLength(0);
			 FormatCodes.appendHashes(width, buffer);
		}else {
			appendFormatted(buffer, 0, buffer.length(), scriptType);
		}
		return buffer.toString();
	}

	public static String formatString(byte scriptType, String sourceText, boolean convertDigits) {
		String result = sourceText;
		// A render value of 0 means no conversion, and the text is returned unchanged.
		short render = NumeralFormatter.getFlags(scriptType, convertDigits);
		
		if (render != 0) {
			//leading zeros are localized separately
			int pos;
			// Finds the index of the last leading zero, or -1 if there is none. "007" gives 1, so
			// "00" is localized as the prefix and "7" is formatted. "000" gives 2, which leaves an
			// empty remainder.
			for (pos = -1; pos < sourceText.length() - 1; ) {
				pos++;
				if (sourceText.charAt(pos) != '0') {
					pos--;
					break;
				}
			}
			String prefix = "";
			if (pos >= 0 && pos <= sourceText.length() - 1) {
				prefix = formatSubstring(sourceText, 0, pos + 1, scriptType);
				sourceText = sourceText.substring(pos + 1, sourceText.length());
			}
			result = prefix + NumeralFormatter.getInstance().format(scriptType, render, sourceText);
		}
		return result;
	}
	
	/**
	 *  dedicated to localize a substring instead of the whole source, eg. "000" transfer to "၀၀၀"
	 */
	public static String formatSubstring(String sourceText, int start, int end, byte flag) {
		assert end <= sourceText.length();
		// For the default calendar, the first end characters are returned unchanged.
		if (NumeralShape.isDefaultCalendar(flag)) {
			return sourceText.substring(0, end);
		}else {
			return NumeralFormatter.getInstance().localizeRange(sourceText, 0, end, flag);
		}
	}
	
	public static String formatWithType(short formCode, byte formatId, boolean paddedFlag, double value) {
		// The adjusted flags decide the digit text: up to 15 significant digits, or plain text
		// with two decimals when NumeralFormatter reports the flags as negative.
		short val = NumeralFormatter.adjustFlags(formCode, formatId, paddedFlag);
		String rangeStr;
		if (!NumeralFormatter.isNegative(val)) {
			rangeStr = FractionFormatter.toFifteenDigits(value, 15);
		}else {
			rangeStr = FractionFormatter.formatPlain(value, 2, false);
		}
		return NumeralFormatter.getInstance().format(formatId, val, rangeStr);
	}
	
	/**
	 *  transform the raw digits into the specific format
	 */
	public static void appendFormatted(StringBuffer dest, int start, int end, byte doNotLocalize) {
		// The characters in dest from start to end are localized in place unless the flag is the
		// default calendar.
		if (!NumeralShape.isDefaultCalendar(doNotLocalize)) {
			NumeralFormatter.getInstance().localizeDigits(dest, start, end, doNotLocalize);
		}
	}

	/**
	 * context holds the mantissa's integer digits, fraction digits, exponent sign and exponent
	 * digits. A one-digit exponent is padded to two, so {"1","25","+","7"} becomes "1.25E+07" when
	 * the locale's decimal point is '.'.
	 */
	private static void appendScientific(String[] context, StringBuffer buffer) {
		buffer.append(context[0]);
		if (context[1].length() > 0) {
			buffer.append(LocaleManager.symbols.decimalPoint());
			buffer.append(context[1]); //fractional part
		}
		buffer.append('E');
		buffer.append(context[2]);	//exp sign
		if (context[3].length() == 1) {
			buffer.append('0');
		}
		buffer.append(context[3]);   //exp digits
	}
}
