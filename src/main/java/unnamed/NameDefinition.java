package unnamed;

/**
 * A name as formulas see it, defined in this workbook or another one: its text and the formula it
 * stands for. isEmpty is true for a name without a definition.
 */
public interface NameDefinition {
	boolean isEmpty();

	Ptg[] getTokens();

	String getText();

	boolean hasFormula();

	default Ptg[] getFormulaTokens() {
		return getTokens();
	}
}
