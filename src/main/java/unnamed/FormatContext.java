package unnamed;

/**
 *   the another middleware context of segment
 */
public final class FormatContext {
	public short numericCode;
	
	public boolean isDateCode;
	
	public byte formatId;				//numeral shape or calendar type
	public byte subType;
	
	public short localeId;
	/**
	 * Set true by FormatInfoReader.apply when a prefix is parsed. apply never clears it.
	 */
	public boolean hasExtendedInfo;		//true means parsed
	public boolean isScientific;
	public boolean isDefaultFormat;
	public boolean isFractionFormat;
	
	public int width;
}
