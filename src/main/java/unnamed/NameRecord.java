package unnamed;

/**
 * A defined name of the workbook: a user name or a built-in one (its index, 13 for the auto
 * filter's _FilterDatabase), scoped to the workbook (sheet number 0) or to one sheet (its 1-based
 * number), with the formula it stands for.
 */
public final class NameRecord {
	private static final String[] BUILTIN_NAMES = {"Consolidate_Area", "Auto_Open", "Auto_Close",
			"Extract", "Database", "Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form",
			"Auto_Activate", "Auto_Deactivate", "Sheet_Title", "_FilterDatabase"};

	private final String name;
	private final int builtinIndex;
	private int sheetNumber;
	private Ptg[] tokens;
	private boolean hidden;
	private boolean deleted;

	public NameRecord(String name, int sheetNumber) {
		this.name = name;
		this.builtinIndex = -1;
		this.sheetNumber = sheetNumber;
	}

	public NameRecord(byte builtinIndex, int sheetNumber) {
		this.name = builtinIndex >= 0 && builtinIndex < BUILTIN_NAMES.length ? BUILTIN_NAMES[builtinIndex]
				: String.valueOf(builtinIndex);
		this.builtinIndex = builtinIndex;
		this.sheetNumber = sheetNumber;
	}

	public String getName() {
		return name;
	}

	public boolean isBuiltinName() {
		return builtinIndex >= 0;
	}

	public int getBuiltinIndex() {
		return builtinIndex;
	}

	/** 0 for a workbook name, else the 1-based number of the sheet it belongs to. */
	public int getSheetNumber() {
		return sheetNumber;
	}

	public void setSheetNumber(int sheetNumber) {
		this.sheetNumber = sheetNumber;
	}

	public int getSheetIndex() {
		return sheetNumber;
	}

	public Ptg[] getTokens() {
		return tokens;
	}

	public Ptg[] getFormulaTokens() {
		return tokens;
	}

	public void setFormulaTokens(Ptg[] tokens) {
		this.tokens = tokens;
	}

	public boolean isEmpty() {
		return tokens == null || tokens.length == 0;
	}

	public boolean hasFormula() {
		return !isEmpty();
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
