package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Formula token helpers.
 */
public final class FormulaUtil {
	private FormulaUtil() {
	}

	/** The formula type of a defined name's formula. */
	static final int NAME_FORMULA = 4;

	/**
	 * A copy of the tokens as a formula of the given type reads them: in a name's formula the
	 * operands are references (class 1), in the others they keep their class.
	 */
	public static Ptg[] subTokens(Ptg[] tokens, int formulaType) {
		Ptg[] copy = new Ptg[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			copy[i] = tokens[i].clone();
			if (formulaType == NAME_FORMULA && copy[i].getPtgClass() != 0) copy[i].setPtgClass(1);
		}
		return copy;
	}

	/**
	 * The tokens of a shared formula as the cell at (row, col) reads them: the relative parts of
	 * its shared references are offsets from that cell, wrapped at the sheet's size, and become
	 * plain references. Other tokens are shared, not copied.
	 */
	static Ptg[] resolveTokens(Ptg[] shared, int row, int col, ExcelVersion version) {
		int rows = version.getMaxRows();
		int cols = version.getMaxCols();
		Ptg[] tokens = new Ptg[shared.length];
		for (int i = 0; i < shared.length; i++) {
			Ptg token = shared[i];
			if (token instanceof SharedRefPtg) {
				SharedRefPtg ref = (SharedRefPtg) token;
				RefPtg plain = new RefPtg(ref.isRowRelative() ? (ref.getRow() + row) % rows : ref.getRow(),
						ref.isColRelative() ? (ref.getCol() + col) % cols : ref.getCol(), ref.isRowRelative(),
						ref.isColRelative());
				plain.setPtgClass(ref.getPtgClass());
				tokens[i] = plain;
			} else if (token instanceof SharedAreaPtg) {
				SharedAreaPtg area = (SharedAreaPtg) token;
				AreaPtg plain = new AreaPtg(
						area.isRelFirstRow() ? (area.getFirstRow() + row) % rows : area.getFirstRow(),
						area.isRelLastRow() ? (area.getLastRow() + row) % rows : area.getLastRow(),
						area.isRelFirstCol() ? (area.getFirstCol() + col) % cols : area.getFirstCol(),
						area.isRelLastCol() ? (area.getLastCol() + col) % cols : area.getLastCol(),
						area.isRelFirstRow(), area.isRelLastRow(), area.isRelFirstCol(), area.isRelLastCol());
				plain.setPtgClass(area.getPtgClass());
				tokens[i] = plain;
			} else {
				tokens[i] = token;
			}
		}
		return tokens;
	}

	/** Built-in functions whose result can change with nothing they read changing (RAND, NOW, OFFSET, CELL, INDIRECT, TODAY, INFO). */
	private static final int[] VOLATILE_FUNCTIONS = {63, 74, 78, 125, 148, 221, 244};

	/** True for a built-in function (by its index) that is volatile. */
	static boolean isExternalSheet(int functionIndex) {
		for (int index : VOLATILE_FUNCTIONS) {
			if (index == functionIndex) return true;
		}
		return false;
	}

	/** True when the formula calls a volatile function or builds a range with the : operator. */
	static boolean isVolatile(Ptg[] tokens) {
		if (tokens == null) return false;
		for (Ptg token : tokens) {
			if (token.getType() == 0x11) return true;
			if (token instanceof RawPtg && isExternalSheet(((RawPtg) token).getFunctionIndex())) return true;
		}
		return false;
	}

	/** Also true when a name the formula uses is volatile. */
	static boolean isVolatile(Ptg[] tokens, Cell cell, FormulaWorkbook workbook) {
		if (tokens == null) return false;
		RecalcState state = new RecalcState(new HashMap<Integer, Map<Long, Set<Cell>>>(),
				new HashMap<Integer, ArrayList<NameRegistry.AreaRef>>(), cell);
		RefTracker.track(tokens, cell, workbook, state);
		return state.isVolatile();
	}

	/** A name's formula as the cell at (row, col) reads it; see resolveTokens. */
	static Ptg[] offset(Ptg[] tokens, int row, int col, ExcelVersion version) {
		return resolveTokens(tokens, row, col, version);
	}

	/** True when a name the tokens use refers to no cells (see getUnresolvedNames). */
	public static boolean containsUnresolvedNames(Ptg[] tokens, SheetAccess book) {
		return !getUnresolvedNames(tokens, book).isEmpty();
	}

	/**
	 * The names, in the order the tokens use them, that the book defines without a cell or a
	 * block they refer to, or does not hold at all.
	 */
	public static Set<String> getUnresolvedNames(Ptg[] tokens, SheetAccess book) {
		Set<String> names = new LinkedHashSet<String>();
		for (Ptg token : tokens) {
			if (!(token instanceof RawPtg) || token.getType() != 0x23) continue;
			RawPtg nameToken = (RawPtg) token;
			int index = nameToken.payloadByte(0) | nameToken.payloadByte(1) << 8;
			String name = book.getCellText(new RefIndex(index - 1));
			if (name == null) {
				names.add("#" + index);
			} else if (book.getNamedRef(name) == null && book.getNamedRange(name) == null) {
				names.add(name);
			}
		}
		return names;
	}
}
