package unnamed;

/**
 * A name defined in another workbook (or an add-in function) as a formula of this workbook uses
 * it: its text, the formula it stands for if any, and whether it is an error, a formula or a
 * link to another program (DDE or OLE).
 */
public final class TextCellData {
	private final String text;
	private final Ptg[] tokens;
	private final boolean errorValue;
	private final boolean specialValue;

	public TextCellData(String text, Ptg[] tokens, boolean errorValue, boolean specialValue) {
		this.text = text;
		this.tokens = tokens;
		this.errorValue = errorValue;
		this.specialValue = specialValue;
	}

	public String getText() {
		return text;
	}

	public Ptg[] getTokens() {
		return tokens;
	}

	public boolean isErrorValue() {
		return errorValue;
	}

	public boolean isFormulaValue() {
		return tokens != null && tokens.length != 0;
	}

	public boolean isSpecialValue() {
		return specialValue;
	}
}
