/*
 * Reads the prefix and suffix captured in a LevelState and writes a numeral shape, calendar type,
 * locale and numeric code into a FormatContext. A prefix, when present, is decoded by
 * NumeralShape. If no shape results from that, the shape is looked up from the suffix text, using
 * the prefix's locale or else the current locale.
 */
package unnamed;

public final class FormatInfoReader {
	
	public byte formatId;							//numeral shape
	private byte subType;							//calendar type
	private short localeId;						//the specified locale Id of the format code
	private String numericText;				//numeric suffix text
	public boolean isSpecialFlag;
	
	public final void apply(LevelState finalState, FormatContext context) {
		//reset state
		formatId = 0;
		subType = 0;
		localeId = 0;
		numericText = null;
		isSpecialFlag = false;
		
		final String prefix = finalState.prefix;
		if (prefix != null) {
			NumeralShape parsed = NumeralShape.ofCode(prefix);
			formatId = parsed.getNumeralShape();
			subType = parsed.getCalendarType();
			localeId = parsed.getLocaleLanguage();
			context.hasExtendedInfo = true;
		}
		
		numericText = finalState.suffix;
		short numericValue = 0;
		if (numericText != null && numericText.length() > 0) {
			if (formatId == 0) {
				short targetLocale;
				if (localeId == 0) {
					targetLocale = LocaleManager.currentLocale();
				}else {
					targetLocale = localeId;
				}
				formatId = FormatIdResolver.lookupCode(targetLocale, numericText);
			}
			// The suffix must parse as a short; otherwise a NumberFormatException is thrown.
			numericValue = Short.parseShort(numericText);
		}
		
		context.numericCode = numericValue;
		context.isDateCode = isSpecialFlag && context.numericCode == 2 && formatId == 31;
		
		// This runs after isDateCode is computed, so shape 2 from the underline flag does not
		// affect it.
		if (finalState.underline && formatId == 0) {
			formatId = 2;
		}
		context.formatId = formatId;
		context.subType = subType;
		context.localeId = localeId;
		
	}
}
