/*
 * Adapts text cell data to a name definition. It counts as having a formula when the data is an
 * error, formula or special value, and as empty exactly when none of these holds, so isEmpty and
 * hasFormula always return opposite results.
 */
package unnamed;

public final class TextCell implements NameDefinition {

	TextCellData source;

	public TextCell(TextCellData source) {
		this.source = source;
	}

	@Override
	public final boolean isEmpty() {
		return !source.isErrorValue() && !source.isFormulaValue() && !source.isSpecialValue();
	}

	@Override
	public final Ptg[] getTokens() {
		return source.getTokens();
	}

	@Override
	public final String getText() {
		return source.getText();
	}

	@Override
	public final boolean hasFormula() {
		return source.isErrorValue() || source.isFormulaValue() || source.isSpecialValue();
	}

}
