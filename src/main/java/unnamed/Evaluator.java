/*
 * run works as a stack machine over postfix tokens: operands and references are pushed, and
 * operators and functions pop their inputs and push one result. References stay as AreaValue until
 * an operator needs one value (single) or a function needs all of a block's values (values); both
 * read cells through value and the sheet's value pool. Errors found deep inside are thrown as
 * EvalError and turned back into the ErrorResult they carry by evaluate and toResult. A defined
 * name runs its own tokens through run one level deeper, bounded by NAME_DEPTH.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Computes parsed formulas against a workbook: operators, constants, references to cells and
 * blocks of the workbook's sheets (3D ones through the link table), defined names, and the
 * common built-in functions. A reference to a formula cell that still waits for its own result
 * throws RetryLaterException; an unknown function gives #NAME?.
 */
public final class Evaluator {
	/** An empty cell. */
	static final class Blank implements EvalResult {
		/**
		 * One shared instance; code tests for blanks with instanceof.
		 */
		static final Blank INSTANCE = new Blank();
	}

	/** A block of cells of one sheet (one cell when first and last are equal). */
	static final class AreaValue implements EvalResult {
		final int sheet;
		final int firstRow;
		final int firstCol;
		final int lastRow;
		final int lastCol;

		AreaValue(int sheet, int firstRow, int firstCol, int lastRow, int lastCol) {
			this.sheet = sheet;
			// Corners are normalized so first never exceeds last; for example (s, 5, 3, 2, 1)
			// gives rows 2 to 5 and columns 1 to 3, which range and the iterators rely on.
			this.firstRow = Math.min(firstRow, lastRow);
			this.firstCol = Math.min(firstCol, lastCol);
			this.lastRow = Math.max(firstRow, lastRow);
			this.lastCol = Math.max(firstCol, lastCol);
		}

		boolean isCell() {
			return firstRow == lastRow && firstCol == lastCol;
		}
	}

	/** An array constant, row by row. */
	static final class ArrayValue implements EvalResult {
		final EvalResult[][] values;

		ArrayValue(EvalResult[][] values) {
			this.values = values;
		}
	}

	/** Ends the evaluation of a formula with an error value. */
	static final class EvalError extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final ErrorResult error;

		EvalError(ErrorResult error) {
			// No suppression and no stack trace are recorded, so the exception is cheap when used
			// to unwind an evaluation.
			super(error.toString(), null, false, false);
			this.error = error;
		}
	}

	/**
	 * Each nested name adds one to depth; at 16 the name gives #NAME?, so names that refer to
	 * themselves end instead of recursing without bound.
	 */
	private static final int NAME_DEPTH = 16;

	private final WorkbookSource source;

	public Evaluator(WorkbookSource source) {
		this.source = source;
	}

	/** The value of the formula at the context's cell, a reference when the formula is one. */
	public EvalResult evaluate(CellContext context, Ptg[] tokens) {
		try {
			// Only EvalError is caught here; RetryLaterException from a waiting formula cell
			// reaches the caller.
			return run(context, tokens, 0);
		} catch (EvalError e) {
			return e.error;
		}
	}

	/** A plain value for a cell: a reference gives the value of its cell, a blank gives 0. */
	public static EvalResult toResult(EvalResult value, CellContext context) {
		try {
			// Static, so it uses the evaluator of the context; a blank after reduction becomes the
			// number 0.
			EvalResult result = context.evaluator.single(value, context);
			return result instanceof Blank ? new NumberResult(0) : result;
		} catch (EvalError e) {
			return e.error;
		}
	}

	private EvalResult run(CellContext context, Ptg[] tokens, int depth) {
		ArrayList<EvalResult> stack = new ArrayList<EvalResult>();
		for (Ptg token : tokens) {
			int type = token.getType();
			// Binary operators pop right first, because postfix order pushes the left operand
			// first; for 1-2, 1 and 2 are pushed and token 0x04 computes 1 minus 2, which is -1.
			if (type >= 0x03 && type <= 0x0E) {
				EvalResult right = pop(stack);
				EvalResult left = pop(stack);
				stack.add(binary(type, left, right, context));
				continue;
			}
			switch (type) {
				// Both operands are popped and #VALUE! is pushed, so the stack keeps the size the
				// following tokens expect.
				case 0x0F:
				case 0x10:
					pop(stack);
					pop(stack);
					stack.add(ErrorResult.VALUE_ERROR);
					break;
				case 0x11: {
					EvalResult right = pop(stack);
					EvalResult left = pop(stack);
					// The union of two references is the smallest block that holds both.
					stack.add(range(left, right));
					break;
				}
				// Unary tokens reduce the operand to one number first; 0x14 divides by 100, so 50
				// becomes 0.5.
				case 0x12:
					stack.add(new NumberResult(number(single(pop(stack), context))));
					break;
				case 0x13:
					stack.add(new NumberResult(-number(single(pop(stack), context))));
					break;
				case 0x14:
					stack.add(new NumberResult(number(single(pop(stack), context)) / 100));
					break;
				// Token 0x15 leaves the stack as it is.
				case 0x15:
					break;
				case 0x16:
					stack.add(Blank.INSTANCE);
					break;
				case 0x17:
				case 0x1C:
				case 0x1D:
				case 0x1E:
				case 0x1F:
					stack.add(constant((RawPtg) token));
					break;
				case 0x19: {
					// Only a sum attribute computes; the others lay out or steer an IF.
					RawPtg attribute = (RawPtg) token;
					// Bit 0x10 of the first payload byte selects the computing case: function 4 is
					// called with the one popped value; any other attribute leaves the stack
					// unchanged.
					if ((attribute.payloadByte(0) & 0x10) != 0) {
						List<EvalResult> args = new ArrayList<EvalResult>();
						args.add(pop(stack));
						stack.add(Functions.call(this, 4, args, context));
					}
					break;
				}
				case 0x20:
					stack.add(array((RawPtg) token));
					break;
				case 0x21:
				case 0x22: {
					RawPtg function = (RawPtg) token;
					int index = function.getFunctionIndex();
					// A variable call takes its count from the low seven bits of the first payload
					// byte, a fixed call from the function's table; a negative count gives #NAME?.
					// Inserting at index 0 keeps argument order: with a, b, c on the stack and a
					// count of 2, args is b, c.
					int count = type == 0x22 ? function.payloadByte(0) & 0x7F : Functions.fixedArgCount(index);
					if (count < 0) throw new EvalError(ErrorResult.NAME_ERROR);
					List<EvalResult> args = new ArrayList<EvalResult>();
					for (int i = 0; i < count; i++) args.add(0, pop(stack));
					stack.add(Functions.call(this, index, args, context));
					break;
				}
				case 0x23:
					stack.add(name(((NameXPtg) token).getNameIndex(), context, depth));
					break;
				case 0x24: {
					RefPtg ref = (RefPtg) token;
					// Plain references always point into the sheet of the cell being computed.
					stack.add(new AreaValue(context.sheetIndex, ref.getRow(), ref.getCol(), ref.getRow(), ref.getCol()));
					break;
				}
				case 0x25: {
					AreaPtg area = (AreaPtg) token;
					stack.add(new AreaValue(context.sheetIndex, area.getFirstRow(), area.getFirstCol(), area.getLastRow(),
							area.getLastCol()));
					break;
				}
				case 0x3A: {
					Ref3DPtg ref = (Ref3DPtg) token;
					// 3D references find their sheet through the link table; a negative sheet
					// gives #REF! in place of a reference.
					int sheet = externSheet(ref.getExternSheetIndex(), context);
					stack.add(sheet < 0 ? ErrorResult.REF_ERROR
							: new AreaValue(sheet, ref.getRow(), ref.getCol(), ref.getRow(), ref.getCol()));
					break;
				}
				case 0x3B: {
					Area3DPtg area = (Area3DPtg) token;
					int sheet = externSheet(area.getExternSheetIndex(), context);
					stack.add(sheet < 0 ? ErrorResult.REF_ERROR
							: new AreaValue(sheet, area.getFirstRow(), area.getFirstCol(), area.getLastRow(),
									area.getLastCol()));
					break;
				}
				// These four token types are always computed as #REF!.
				case 0x2A:
				case 0x2B:
				case 0x3C:
				case 0x3D:
					stack.add(ErrorResult.REF_ERROR);
					break;
				default:
					// Names of other workbooks and the tokens of shared formulas are not read here.
					stack.add(ErrorResult.NAME_ERROR);
					break;
			}
		}
		// A complete formula leaves exactly one value; an empty or overfull stack gives #VALUE!.
		if (stack.size() != 1) throw new EvalError(ErrorResult.VALUE_ERROR);
		return stack.get(0);
	}

	private static EvalResult pop(ArrayList<EvalResult> stack) {
		// An operator with too few operands ends the formula with #VALUE!, not an index error.
		if (stack.isEmpty()) throw new EvalError(ErrorResult.VALUE_ERROR);
		return stack.remove(stack.size() - 1);
	}

	private SheetBook book() {
		return source.getWorkbook();
	}

	/** The sheet position an extern sheet of this workbook names; -1 for another workbook's. */
	private int externSheet(int externSheetIndex, CellContext context) {
		LinkTable links = book().getLinkTable();
		// When links.isSheetHidden is false for the index, the reference gets no sheet.
		if (!links.isSheetHidden(externSheetIndex)) return -1;
		int sheet = links.getFirstColumn(externSheetIndex);
		// A first column of -2 stands for the sheet of the cell being computed.
		return sheet == -2 ? context.sheetIndex : sheet;
	}

	private EvalResult name(int nameIndex, CellContext context, int depth) {
		if (depth >= NAME_DEPTH) return ErrorResult.NAME_ERROR;
		LinkTable links = book().getLinkTable();
		// Name indexes are 1-based, so index 1 reads record 0; out of range or empty tokens give
		// #NAME?.
		if (nameIndex < 1 || nameIndex > links.getNameCount()) return ErrorResult.NAME_ERROR;
		Ptg[] tokens = links.getNameRecord(nameIndex - 1).getTokens();
		if (tokens == null || tokens.length == 0) return ErrorResult.NAME_ERROR;
		// The name's tokens are offset by the computing cell's row and column before they run, so
		// its relative references follow the cell that uses the name.
		return run(context, FormulaUtil.offset(tokens, context.row, context.col, ExcelVersion.EXCEL97), depth + 1);
	}

	private static EvalResult constant(RawPtg token) {
		switch (token.getType()) {
			case 0x17:
				return new StringResult(token.readString(0));
			case 0x1C:
				// Codes that no error constant has become #VALUE! through valueOf.
				return ErrorResult.valueOf(token.payloadByte(0));
			case 0x1D:
				return BooleanResult.valueOf(token.payloadByte(0) != 0);
			case 0x1E:
				// Two payload bytes, low byte first: bytes 0x2C and 0x01 give 300.
				return new NumberResult(token.payloadByte(0) | token.payloadByte(1) << 8);
			default:
				// Token 0x1F, and any other type reaching here, reads eight payload bytes as the
				// bits of a double.
				return new NumberResult(Double.longBitsToDouble(token.payloadLong(0)));
		}
	}

	private static EvalResult array(RawPtg token) {
		byte[] extra = token.getExtra();
		if (extra.length < 3) return ErrorResult.VALUE_ERROR;
		// The header stores columns minus one in one byte and rows minus one in two bytes, low
		// byte first: 0x02, 0x01, 0x00 gives 3 columns and 2 rows.
		int cols = (extra[0] & 0xFF) + 1;
		int rows = (extra[1] & 0xFF | (extra[2] & 0xFF) << 8) + 1;
		EvalResult[][] values = new EvalResult[rows][cols];
		int at = 3;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				// Each value starts with a kind byte; numbers, booleans, errors and unknown kinds
				// all occupy eight bytes after it, so the cursor stays aligned even for kinds
				// shown as blank.
				int kind = extra[at++] & 0xFF;
				switch (kind) {
					case 0x01:
						values[r][c] = new NumberResult(Double.longBitsToDouble(ByteUtils.readLong(extra, at)));
						at += 8;
						break;
					case 0x02: {
						int length = extra[at] & 0xFF | (extra[at + 1] & 0xFF) << 8;
						// Bit 0 of the third header byte chooses two bytes per character, low byte
						// first, over one byte.
						boolean wide = (extra[at + 2] & 1) != 0;
						at += 3;
						StringBuilder text = new StringBuilder(length);
						for (int i = 0; i < length; i++) {
							text.append(wide ? (char) (extra[at] & 0xFF | (extra[at + 1] & 0xFF) << 8) : (char) (extra[at] & 0xFF));
							at += wide ? 2 : 1;
						}
						values[r][c] = new StringResult(text.toString());
						break;
					}
					case 0x04:
						values[r][c] = BooleanResult.valueOf(extra[at] != 0);
						at += 8;
						break;
					case 0x10:
						values[r][c] = ErrorResult.valueOf(extra[at]);
						at += 8;
						break;
					default:
						values[r][c] = Blank.INSTANCE;
						at += 8;
						break;
				}
			}
		}
		return new ArrayValue(values);
	}

	private static EvalResult range(EvalResult left, EvalResult right) {
		// Only two references form a range; references to different sheets give #REF!.
		if (!(left instanceof AreaValue) || !(right instanceof AreaValue)) return ErrorResult.VALUE_ERROR;
		AreaValue a = (AreaValue) left;
		AreaValue b = (AreaValue) right;
		if (a.sheet != b.sheet) return ErrorResult.REF_ERROR;
		return new AreaValue(a.sheet, Math.min(a.firstRow, b.firstRow), Math.min(a.firstCol, b.firstCol),
				Math.max(a.lastRow, b.lastRow), Math.max(a.lastCol, b.lastCol));
	}

	private EvalResult binary(int type, EvalResult left, EvalResult right, CellContext context) {
		EvalResult a = single(left, context);
		EvalResult b = single(right, context);
		// Both operands are reduced to single values first, and an error in the left one wins over
		// one in the right.
		if (a instanceof ErrorResult) return a;
		if (b instanceof ErrorResult) return b;
		// Token 0x08 joins the operands as text; tokens 0x09 to 0x0E compare them in the order of
		// compare.
		if (type == 0x08) return new StringResult(text(a) + text(b));
		if (type >= 0x09) {
			int order = compare(a, b);
			switch (type) {
				case 0x09:
					return BooleanResult.valueOf(order < 0);
				case 0x0A:
					return BooleanResult.valueOf(order <= 0);
				case 0x0B:
					return BooleanResult.valueOf(order == 0);
				case 0x0C:
					return BooleanResult.valueOf(order >= 0);
				case 0x0D:
					return BooleanResult.valueOf(order > 0);
				default:
					return BooleanResult.valueOf(order != 0);
			}
		}
		double x = number(a);
		double y = number(b);
		double result;
		switch (type) {
			case 0x03:
				result = x + y;
				break;
			case 0x04:
				result = x - y;
				break;
			case 0x05:
				result = x * y;
				break;
			case 0x06:
				// A zero divisor gives #DIV/0! before any division happens.
				if (y == 0) return ErrorResult.DIV_ZERO;
				result = x / y;
				break;
			default:
				// Token 0x07 and any other type reaching here raise x to the power y; checked then
				// turns NaN or infinity into #NUM!, as for -8 to the power 0.5.
				result = Math.pow(x, y);
				break;
		}
		return checked(result);
	}

	static EvalResult checked(double value) {
		return Double.isNaN(value) || Double.isInfinite(value) ? ErrorResult.INVALID_NUMBER : new NumberResult(value);
	}

	/** Blanks, then numbers, text and booleans; text ignores case. */
	static int compare(EvalResult a, EvalResult b) {
		// A blank takes the type of the other side, so a blank equals "" and FALSE as well as 0;
		// two blanks both become 0 and compare equal.
		if (a instanceof Blank) a = b instanceof StringResult ? new StringResult("")
				: b instanceof BooleanResult ? BooleanResult.FALSE : new NumberResult(0);
		if (b instanceof Blank) b = a instanceof StringResult ? new StringResult("")
				: a instanceof BooleanResult ? BooleanResult.FALSE : new NumberResult(0);
		int rankA = rank(a);
		int rankB = rank(b);
		// Values of different kinds order numbers before text before booleans, so any number is
		// less than any text.
		if (rankA != rankB) return rankA - rankB;
		if (a instanceof NumberResult) return Double.compare(((NumberResult) a).getNumber(), ((NumberResult) b).getNumber());
		if (a instanceof StringResult) return ((StringResult) a).getText().compareToIgnoreCase(((StringResult) b).getText());
		return Boolean.compare(((BooleanResult) a).getBool(), ((BooleanResult) b).getBool());
	}

	private static int rank(EvalResult value) {
		return value instanceof NumberResult ? 0 : value instanceof StringResult ? 1 : 2;
	}

	/**
	 * One value: a one-cell reference gives the cell's value, a block the cell in the formula's
	 * row or column (#VALUE! when there is none), an array constant its first value.
	 */
	EvalResult single(EvalResult value, CellContext context) {
		// An array constant gives its top-left value.
		if (value instanceof ArrayValue) return ((ArrayValue) value).values[0][0];
		if (!(value instanceof AreaValue)) return value;
		AreaValue area = (AreaValue) value;
		if (area.isCell()) return cell(area.sheet, area.firstRow, area.firstCol);
		// A one-column block picks the cell in the formula's own row and a one-row block the one
		// in its column; a column of rows 0 to 9 read from a formula in row 3 gives its row-3
		// cell.
		if (area.firstCol == area.lastCol && area.firstRow <= context.row && context.row <= area.lastRow)
			return cell(area.sheet, context.row, area.firstCol);
		if (area.firstRow == area.lastRow && area.firstCol <= context.col && context.col <= area.lastCol)
			return cell(area.sheet, area.firstRow, context.col);
		return ErrorResult.VALUE_ERROR;
	}

	/** Every value a function argument holds: a block's cells that have values, an array's values. */
	List<EvalResult> values(EvalResult value, CellContext context) {
		return values(value, context, 0);
	}

	/** SUBTOTAL's values: a block's rows that a filter hides are left out, from function 101 on every hidden row. */
	List<EvalResult> values(EvalResult value, CellContext context, int subtotal) {
		List<EvalResult> values = new ArrayList<EvalResult>();
		if (value instanceof AreaValue) {
			AreaValue area = (AreaValue) value;
			Sheet sheet = sheet(area.sheet);
			Sheet.RowIterator cells = sheet.rangeIterator(area.firstRow, area.lastRow, area.firstCol, area.lastCol);
			while (cells.hasNext()) {
				cells.advance();
				int row = cells.getCurrentRow();
				// Above 100, rows that isRowHidden reports are skipped; from 1 to 100, rows that
				// the view's isInArrayRange reports; at 0 none.
				if (subtotal > 100 ? sheet.isRowHidden(row) : subtotal > 0 && sheet.getView().isInArrayRange(row)) continue;
				EvalResult cell = value(sheet, cells.getCurrentRecord(), row, cells.getCurrentCol());
				// Blank cells are dropped, so functions see only cells with values.
				if (!(cell instanceof Blank)) values.add(cell);
			}
		} else if (value instanceof ArrayValue) {
			for (EvalResult[] row : ((ArrayValue) value).values) {
				for (EvalResult item : row) values.add(item);
			}
		} else {
			values.add(value);
		}
		return values;
	}

	private Sheet sheet(int position) {
		SheetBook book = book();
		// A sheet position outside the workbook ends the formula with #REF!.
		if (position < 0 || position >= book.getSheetCount()) throw new EvalError(ErrorResult.REF_ERROR);
		return book.getSheet(position);
	}

	EvalResult cell(int sheetPosition, int row, int col) {
		Sheet sheet = sheet(sheetPosition);
		return value(sheet, sheet.getCellRecord(row, col), row, col);
	}

	/** A cell's value; a formula cell gives its computed result, and throws while that waits. */
	private EvalResult value(Sheet sheet, CellRecord record, int row, int col) {
		ValueTypePool pool = sheet.getValuePool();
		int id = record.id;
		// A formula cell holds its result indirectly; while its flag is set the result is not
		// computed yet, and RetryLaterException lets the caller compute that cell first and come
		// back.
		if (ValueTypePool.isErrorType(id)) {
			ValueRecord entry = new ValueRecord();
			pool.readBytes(id, entry);
			if (CellRef.flagMask.isSet(entry.getFlags())) throw new RetryLaterException(sheet.getSheetIndex(), row, col);
			id = entry.getValueId();
		}
		// Pool type 0 is a number, 1 text, 4 a boolean and 5 an error; any other type reads as
		// blank.
		switch (ValueTypePool.typeOf(id)) {
			case 0:
				return new NumberResult(pool.getDouble(id));
			case 1:
				return new StringResult(pool.getString(id));
			case 4:
				return BooleanResult.valueOf(ValueTypePool.isBoolTrue(id));
			case 5:
				return ErrorResult.valueOf(pool.getByte(id));
			default:
				return Blank.INSTANCE;
		}
	}

	static double number(EvalResult value) {
		if (value instanceof NumberResult) return ((NumberResult) value).getNumber();
		if (value instanceof BooleanResult) return ((BooleanResult) value).getBool() ? 1 : 0;
		if (value instanceof Blank) return 0;
		if (value instanceof ErrorResult) throw new EvalError((ErrorResult) value);
		if (value instanceof StringResult) {
			try {
				// Text is trimmed before parsing, so " 12 " gives 12; text that does not parse
				// gives #VALUE!.
				return Double.parseDouble(((StringResult) value).getText().trim());
			} catch (NumberFormatException e) {
				throw new EvalError(ErrorResult.VALUE_ERROR);
			}
		}
		throw new EvalError(ErrorResult.VALUE_ERROR);
	}

	static boolean bool(EvalResult value) {
		if (value instanceof BooleanResult) return ((BooleanResult) value).getBool();
		if (value instanceof NumberResult) return ((NumberResult) value).getNumber() != 0;
		if (value instanceof Blank) return false;
		if (value instanceof ErrorResult) throw new EvalError((ErrorResult) value);
		// Any value not matched above is taken as text; only TRUE and FALSE, in any case, convert.
		String text = ((StringResult) value).getText();
		if (text.equalsIgnoreCase("TRUE")) return true;
		if (text.equalsIgnoreCase("FALSE")) return false;
		throw new EvalError(ErrorResult.VALUE_ERROR);
	}

	static String text(EvalResult value) {
		if (value instanceof StringResult) return ((StringResult) value).getText();
		if (value instanceof BooleanResult) return value.toString();
		if (value instanceof Blank) return "";
		if (value instanceof ErrorResult) throw new EvalError((ErrorResult) value);
		double number = ((NumberResult) value).getNumber();
		// Whole numbers below 1e15 print without a decimal point, so 3.0 gives "3"; others round
		// to 15 significant digits with trailing zeros removed, so 0.1+0.2 gives "0.3".
		if (number == Math.rint(number) && Math.abs(number) < 1e15) return Long.toString((long) number);
		return new BigDecimal(number).round(new MathContext(15)).stripTrailingZeros().toPlainString();
	}

	static ErrorResult error(ErrorResult error) {
		// Never returns; the return type lets callers write return error(...).
		throw new EvalError(error);
	}

	/** Today's date as a serial number (days since 1899-12-30), with the time of day when withTime. */
	static double now(boolean withTime) {
		// The calendar uses the default time zone, so the date is the local one.
		Calendar calendar = new GregorianCalendar();
		double days = serial(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
		if (!withTime) return days;
		// The time of day is added as a fraction of 86400 seconds; 18:00:00 adds 0.75.
		return days + (calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
				+ calendar.get(Calendar.SECOND)) / 86400.0;
	}

	/** The serial number of a date; months and days past their ends carry over. */
	static double serial(int year, int month, int day) {
		// Years below 1900 are taken as offsets from 1900, so 99 gives 1999.
		if (year < 1900) year += 1900;
		Calendar calendar = new GregorianCalendar(year, 0, 1);
		// Adding months and days lets them run over: month 13 gives January of the next year, and
		// day 0 the last day of the month before.
		calendar.add(Calendar.MONTH, month - 1);
		calendar.add(Calendar.DAY_OF_MONTH, day - 1);
		// Adding the zone and daylight offsets to both instants counts days by the local calendar,
		// and rounding removes any hour left over; 2000-01-01 gives 36526.
		long millis = calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
		Calendar base = new GregorianCalendar(1899, 11, 30);
		long baseMillis = base.getTimeInMillis() + base.get(Calendar.ZONE_OFFSET) + base.get(Calendar.DST_OFFSET);
		return Math.round((millis - baseMillis) / 86400000.0);
	}
}
