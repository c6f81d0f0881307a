package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the tokens a cell or a name stores (reverse Polish order) back into formula text in A1
 * style, as a file writes it: references with their $ signs, other sheets by name
 * (Sheet2!A1, 'My data'!A1), the book's names, operators, constants and calls of the functions
 * FormulaParser reads. A token it can't write gives an IllegalArgumentException.
 */
public final class FormulaFormatter {
	/** Binary operators by token id, from 0x03. */
	private static final String[] BINARY = { "+", "-", "*", "/", "^", "&", "<", "<=", "=", ">=", ">", "<>", " ", ",", ":" };

	private FormulaFormatter() {
	}

	public static String format(SheetAccess book, Ptg[] tokens, FormulaOptions options) {
		List<String> stack = new ArrayList<String>();
		for (Ptg token : tokens) {
			if (token instanceof Ref3DPtg) {
				Ref3DPtg ref = (Ref3DPtg) token;
				push(stack, sheetPrefix(book, ref.getExternSheetIndex()) + cell(ref.getRow(), ref.getCol(), ref.isRowRelative(), ref.isColRelative()));
			} else if (token instanceof RefPtg) {
				RefPtg ref = (RefPtg) token;
				push(stack, cell(ref.getRow(), ref.getCol(), ref.isRowRelative(), ref.isColRelative()));
			} else if (token instanceof Area3DPtg) {
				push(stack, sheetPrefix(book, ((Area3DPtg) token).getExternSheetIndex()) + area((AreaPtg) token));
			} else if (token instanceof AreaPtg) {
				push(stack, area((AreaPtg) token));
			} else if (token instanceof RefErrorPtg || token instanceof AreaErrorPtg) {
				push(stack, "#REF!");
			} else if (token instanceof NameXPtg) {
				push(stack, book.sheet.getLinkTable().getNameRecord(((NameXPtg) token).getNameIndex() - 1).getName());
			} else if (token instanceof NameRef) {
				NameRef name = (NameRef) token;
				push(stack, book.sheet.getLinkTable().getCellString(name.getSheet(), name.getNameIndex()));
			} else if (token instanceof RawPtg) {
				raw(book, stack, (RawPtg) token);
			} else {
				throw new IllegalArgumentException("formula token 0x" + Integer.toHexString(token.getType()) + " not written");
			}
		}
		if (stack.size() != 1)
			throw new IllegalArgumentException("formula tokens leave " + stack.size() + " values");
		return options.isLeadingEquals() ? "=" + stack.get(0) : stack.get(0);
	}

	private static void raw(SheetAccess book, List<String> stack, RawPtg token) {
		int id = token.getType();
		if (id >= 0x03 && id <= 0x11) {
			String right = pop(stack);
			push(stack, pop(stack) + BINARY[id - 0x03] + right);
			return;
		}
		switch (id) {
			case 0x12:
				push(stack, "+" + pop(stack));
				break;
			case 0x13:
				push(stack, "-" + pop(stack));
				break;
			case 0x14:
				push(stack, pop(stack) + "%");
				break;
			case 0x15:
				push(stack, "(" + pop(stack) + ")");
				break;
			case 0x16:
				push(stack, "");
				break;
			case 0x17:
				push(stack, "\"" + token.readString(0).replace("\"", "\"\"") + "\"");
				break;
			case 0x19:
				// of the attributes only a one-argument SUM (0x10) shows in the text
				if ((token.payloadByte(0) & 0x10) != 0)
					push(stack, "SUM(" + pop(stack) + ")");
				break;
			case 0x1C:
				push(stack, ErrorResult.valueOf(token.payloadByte(0)).toString());
				break;
			case 0x1D:
				push(stack, token.payloadByte(0) != 0 ? "TRUE" : "FALSE");
				break;
			case 0x1E:
				push(stack, Integer.toString(token.payloadByte(0) | token.payloadByte(1) << 8));
				break;
			case 0x1F:
				push(stack, SheetDataWriter.numberText(Double.longBitsToDouble(token.payloadLong(0))));
				break;
			case 0x21:
			case 0x22: {
				int index = token.getFunctionIndex();
				int count = id == 0x21 ? Functions.fixedArgCount(index) : token.payloadByte(0) & 0x7F;
				String name = FormulaParser.functionName(index);
				if (name == null || count < 0)
					throw new IllegalArgumentException("function " + index + " not written");
				String[] args = new String[count];
				for (int i = count - 1; i >= 0; i--)
					args[i] = pop(stack);
				StringBuilder call = new StringBuilder(name).append('(');
				for (int i = 0; i < count; i++)
					call.append(i == 0 ? "" : ",").append(args[i]);
				push(stack, call.append(')').toString());
				break;
			}
			case 0x23:
				push(stack, book.sheet.getLinkTable().getNameRecord((token.payloadByte(0) | token.payloadByte(1) << 8) - 1).getName());
				break;
			case 0x26:
			case 0x27:
			case 0x28:
			case 0x29:
				// a memory token only marks the size of the expression that follows it
				break;
			case 0x2A:
			case 0x2B:
				push(stack, "#REF!");
				break;
			default:
				throw new IllegalArgumentException("formula token 0x" + Integer.toHexString(id) + " not written");
		}
	}

	private static void push(List<String> stack, String text) {
		stack.add(text);
	}

	private static String pop(List<String> stack) {
		if (stack.isEmpty())
			throw new IllegalArgumentException("formula tokens miss an operand");
		return stack.remove(stack.size() - 1);
	}

	private static String cell(int row, int col, boolean rowRelative, boolean colRelative) {
		return (colRelative ? "" : "$") + CellAddress.columnName(col) + (rowRelative ? "" : "$") + (row + 1);
	}

	private static String area(AreaPtg area) {
		// whole columns, A:C, as they are typed
		if (area.getFirstRow() == 0 && area.getLastRow() == CellStore.MAX_ROW && !area.isRelFirstRow() && !area.isRelLastRow())
			return (area.isRelFirstCol() ? "" : "$") + CellAddress.columnName(area.getFirstCol()) + ":"
					+ (area.isRelLastCol() ? "" : "$") + CellAddress.columnName(area.getLastCol());
		return cell(area.getFirstRow(), area.getFirstCol(), area.isRelFirstRow(), area.isRelFirstCol()) + ":"
				+ cell(area.getLastRow(), area.getLastCol(), area.isRelLastRow(), area.isRelLastCol());
	}

	/** "Sheet2!" for a sheet of this book, quoted when its name is more than letters, digits and '_' or looks like a cell. */
	private static String sheetPrefix(SheetAccess book, int externSheetIndex) {
		LinkTable links = book.sheet.getLinkTable();
		String[] parts = links.getSheetNameParts(externSheetIndex);
		String name = parts == null ? book.getSheetName(links.resolveSheet(externSheetIndex)) : "[" + parts[0] + "]" + parts[1];
		if (!name.matches("[A-Za-z_][A-Za-z0-9_.]*") || name.matches("[A-Za-z]{1,3}[0-9]+"))
			name = "'" + name.replace("'", "''") + "'";
		return name + "!";
	}
}
