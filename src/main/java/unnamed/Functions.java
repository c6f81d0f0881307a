/*
 * Computes built-in spreadsheet functions chosen by numeric index. call looks the index up in
 * TABLE, rejects argument counts outside its bounds, then runs compute's switch; an index absent
 * from TABLE goes to StatFunctions, and a null from there becomes NAME_ERROR. The helpers reduce
 * arguments through the Evaluator, and an Evaluator.EvalError raised on the way is caught in call
 * and returned as its error value. Aggregation, rounding, criterion matching and row or column
 * lookups are shared by several cases; the only shared state is one Random.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * The built-in functions that formula evaluation computes, by their index in the file format.
 */
final class Functions {
	/**
	 * One generator serves every call of case 63.
	 */
	private static final Random RANDOM = new Random();

	/** Index, least and most arguments. */
	private static final int[][] TABLE = {
			{0, 0, 30}, {1, 2, 3}, {2, 1, 1}, {3, 1, 1}, {4, 0, 30}, {5, 1, 30}, {6, 0, 30}, {7, 0, 30},
			{8, 0, 1}, {9, 0, 1}, {10, 0, 0}, {15, 1, 1}, {16, 1, 1}, {17, 1, 1}, {18, 1, 1}, {19, 0, 0},
			{20, 1, 1}, {21, 1, 1}, {22, 1, 1}, {23, 1, 1}, {24, 1, 1}, {25, 1, 1}, {26, 1, 1}, {27, 2, 2},
			{29, 2, 4}, {30, 2, 2}, {31, 3, 3}, {32, 1, 1}, {33, 1, 1}, {34, 0, 0}, {35, 0, 0}, {36, 1, 30},
			{37, 1, 30}, {38, 1, 1}, {39, 2, 2}, {63, 0, 0}, {64, 2, 3}, {65, 3, 3}, {67, 1, 1}, {68, 1, 1},
			{69, 1, 1}, {74, 0, 0}, {100, 2, 30}, {101, 3, 4}, {102, 3, 4}, {112, 1, 1}, {113, 1, 1},
			{115, 1, 2}, {116, 1, 2}, {118, 1, 1}, {126, 1, 1}, {127, 1, 1}, {128, 1, 1}, {129, 1, 1},
			{169, 0, 30}, {183, 0, 30}, {198, 1, 1}, {212, 2, 2}, {213, 2, 2}, {221, 0, 0}, {336, 0, 30},
			{337, 2, 2}, {344, 2, 30}, {345, 2, 3}, {346, 2, 2}};

	private Functions() {
	}

	/**
	 * Linear search; null for an index that TABLE lacks.
	 */
	private static int[] entry(int index) {
		for (int[] entry : TABLE) {
			if (entry[0] == index) return entry;
		}
		return null;
	}

	/** The argument count of a function called with a fixed count; -1 when not known. */
	static int fixedArgCount(int index) {
		int[] entry = entry(index);
		if (entry == null) return StatFunctions.fixedArgCount(index);
		// {27, 2, 2} gives 2; {1, 2, 3} gives -1 because its count may vary.
		return entry[1] != entry[2] ? -1 : entry[1];
	}

	static EvalResult call(Evaluator evaluator, int index, List<EvalResult> args, CellContext context) {
		int[] entry = entry(index);
		if (entry == null) {
			EvalResult stat = StatFunctions.call(index, args, context);
			return stat != null ? stat : ErrorResult.NAME_ERROR;
		}
		// Index 31 called with two arguments returns WRONG_ARG_COUNT before compute runs.
		if (args.size() < entry[1] || args.size() > entry[2]) return ErrorResult.WRONG_ARG_COUNT;
		try {
			return compute(evaluator, index, args, context);
		} catch (Evaluator.EvalError e) {
			// An error value inside an argument makes the function's value that error.
			return e.error;
		}
	}

	private static EvalResult arg(Evaluator evaluator, List<EvalResult> args, int i, CellContext context) {
		return evaluator.single(args.get(i), context);
	}

	private static double num(Evaluator evaluator, List<EvalResult> args, int i, CellContext context) {
		return Evaluator.number(arg(evaluator, args, i, context));
	}

	private static String str(Evaluator evaluator, List<EvalResult> args, int i, CellContext context) {
		return Evaluator.text(arg(evaluator, args, i, context));
	}

	/**
	 * The numbers of the arguments: in blocks and arrays only numbers count (an error ends it),
	 * given directly booleans and numeric text count too.
	 */
	private static List<Double> numbers(Evaluator evaluator, List<EvalResult> args, CellContext context) {
		List<Double> numbers = new ArrayList<Double>();
		for (EvalResult arg : args) {
			// Blocks and arrays are expanded cell by cell; text and booleans inside them are
			// skipped.
			if (arg instanceof Evaluator.AreaValue || arg instanceof Evaluator.ArrayValue) {
				for (EvalResult value : evaluator.values(arg, context)) {
					if (value instanceof ErrorResult) Evaluator.error((ErrorResult) value);
					if (value instanceof NumberResult) numbers.add(((NumberResult) value).getNumber());
				}
			} else if (!(arg instanceof Evaluator.Blank)) {
				// Each direct argument that is not Blank adds exactly one number through
				// Evaluator.number.
				numbers.add(Evaluator.number(evaluator.single(arg, context)));
			}
		}
		return numbers;
	}

	/**
	 * Codes: 1 mean, 2 count, 4 maximum, 5 minimum, 6 product, 7 and 8 standard deviation, 10 and
	 * 11 variance; any other code sums.
	 */
	private static EvalResult aggregate(int function, List<Double> numbers) {
		switch (function) {
			case 1:
				// The mean of no numbers is DIV_ZERO; {2, 4} gives 3.
				if (numbers.isEmpty()) return ErrorResult.DIV_ZERO;
				return new NumberResult(sum(numbers) / numbers.size());
			case 2:
				return new NumberResult(numbers.size());
			case 4: {
				// An empty list gives 0 rather than negative infinity; case 5 below does the same.
				double max = numbers.isEmpty() ? 0 : Double.NEGATIVE_INFINITY;
				for (double n : numbers) max = Math.max(max, n);
				return new NumberResult(max);
			}
			case 5: {
				double min = numbers.isEmpty() ? 0 : Double.POSITIVE_INFINITY;
				for (double n : numbers) min = Math.min(min, n);
				return new NumberResult(min);
			}
			case 6: {
				// An empty product is 0, not 1.
				double product = numbers.isEmpty() ? 0 : 1;
				for (double n : numbers) product *= n;
				return Evaluator.checked(product);
			}
			case 7:
			case 8:
			case 10:
			case 11: {
				// STDEV and VAR divide the squared deviations by n - 1, STDEVP and VARP by n.
				int divisor = numbers.size() - (function == 7 || function == 10 ? 1 : 0);
				// One number under code 7 or 10 leaves divisor 0 and gives DIV_ZERO; under 8 or 11
				// the divisor is 1.
				if (divisor <= 0) return ErrorResult.DIV_ZERO;
				double mean = sum(numbers) / numbers.size(), squares = 0;
				for (double n : numbers) squares += (n - mean) * (n - mean);
				// For {1, 3}: mean 2, squares 2; code 10 gives 2, code 11 gives 1, code 7 gives
				// the square root of 2.
				return new NumberResult(function < 10 ? Math.sqrt(squares / divisor) : squares / divisor);
			}
			default:
				return Evaluator.checked(sum(numbers));
		}
	}

	private static double sum(List<Double> numbers) {
		double sum = 0;
		for (double n : numbers) sum += n;
		return sum;
	}

	/**
	 * Every cell of a block or array counts whatever it holds, and each direct argument that is
	 * not Blank counts once.
	 */
	private static int countAll(Evaluator evaluator, List<EvalResult> args, CellContext context) {
		int count = 0;
		for (EvalResult arg : args) {
			if (arg instanceof Evaluator.AreaValue || arg instanceof Evaluator.ArrayValue) {
				count += evaluator.values(arg, context).size();
			} else if (!(arg instanceof Evaluator.Blank)) {
				count++;
			}
		}
		return count;
	}

	private static double round(double value, double digits, int mode) {
		// Digits are truncated toward zero (1.9 acts as 1); -1 digits makes scale 0.1, so 123
		// rounds to 120.
		double scale = Math.pow(10, (int) digits);
		// Works on the magnitude and restores the sign afterwards, so mode 0 rounds halves away
		// from zero: -2.5 with 0 digits gives -3.
		double scaled = Math.abs(value) * scale;
		// A little slack so that 2.675 (stored as 2.67499...) rounds like its decimal form.
		double rounded = mode == 0 ? Math.floor(scaled + 0.5 + 1e-9) : mode > 0 ? Math.ceil(scaled - 1e-9)
				: Math.floor(scaled + 1e-9);
		// With 1 digit, 1.21 gives scaled 12.1; mode 1 takes ceil to 13, giving 1.3, and mode -1
		// takes floor to 12, giving 1.2.
		return Math.signum(value) * rounded / scale;
	}

	private static Calendar date(double serial) {
		// Calendar months count from zero, so 11 is the twelfth month.
		Calendar calendar = new GregorianCalendar(1899, 11, 30);
		// The fraction is dropped: serial 2.7 lands two days after the base day.
		calendar.add(Calendar.DAY_OF_MONTH, (int) Math.floor(serial));
		return calendar;
	}

	/** Whether a value meets a criterion such as 5, "abc", ">=3" or "<>x"; text ignores case and takes * and ?. */
	private static boolean matches(EvalResult value, EvalResult criterion) {
		// A criterion that is not text is compared for equality as it stands.
		String operator = "=";
		EvalResult target = criterion;
		if (criterion instanceof StringResult) {
			String text = ((StringResult) criterion).getText();
			// Two-character operators are tried before their one-character prefixes, so ">=3" is
			// not read as ">" then "=3".
			for (String op : new String[] {"<=", ">=", "<>", "<", ">", "="}) {
				if (text.startsWith(op)) {
					operator = op;
					text = text.substring(op.length());
					break;
				}
			}
			try {
				// ">=3" leaves "3", compared as the number 3.0; "abc" stays text.
				target = new NumberResult(Double.parseDouble(text));
			} catch (NumberFormatException e) {
				target = new StringResult(text);
			}
		}
		// Error values never match; a blank matches only under "<>".
		if (value instanceof ErrorResult || value instanceof Evaluator.Blank && !"<>".equals(operator)) return false;
		// Text against text with "=" or "<>" uses the wildcard test; other operators fall through
		// to compare.
		if (target instanceof StringResult && value instanceof StringResult && (operator.equals("=") || operator.equals("<>"))) {
			boolean equal = wildcard(((StringResult) value).getText(), ((StringResult) target).getText());
			return operator.equals("=") == equal;
		}
		// A number against a non-number matches only under "<>": criterion 5 against text "x" is
		// false for "=" and true for "<>".
		if ((target instanceof NumberResult) != (value instanceof NumberResult)) return operator.equals("<>");
		int order = Evaluator.compare(value, target);
		switch (operator) {
			case "<":
				return order < 0;
			case "<=":
				return order <= 0;
			case ">":
				return order > 0;
			case ">=":
				return order >= 0;
			case "<>":
				return order != 0;
			default:
				return order == 0;
		}
	}

	/** Whether text equals a pattern ignoring case, where * stands for any run and ? for one character. */
	private static boolean wildcard(String text, String pattern) {
		StringBuilder regex = new StringBuilder();
		for (char ch : pattern.toLowerCase().toCharArray()) {
			// Every other character is quoted, so regex signs such as "." or "+" match only
			// themselves.
			regex.append(ch == '*' ? ".*" : ch == '?' ? "." : Pattern.quote(String.valueOf(ch)));
		}
		// String.matches needs the whole text to fit: "ab" against pattern "a" is false.
		return text.toLowerCase().matches(regex.toString());
	}

	private static Evaluator.AreaValue area(EvalResult value) {
		// Anything but an area ends the evaluation with VALUE_ERROR.
		if (!(value instanceof Evaluator.AreaValue)) Evaluator.error(ErrorResult.VALUE_ERROR);
		return (Evaluator.AreaValue) value;
	}

	/** The position (0-based) of the key in a row or column of values; exact, or the last not above it. */
	private static int lookup(Evaluator evaluator, EvalResult key, Evaluator.AreaValue area, boolean byRow,
			boolean exact) {
		// byRow walks the area's first row across its columns; otherwise it walks the first column
		// down its rows.
		int count = byRow ? area.lastCol - area.firstCol + 1 : area.lastRow - area.firstRow + 1;
		int found = -1;
		for (int i = 0; i < count; i++) {
			EvalResult value = byRow ? evaluator.cell(area.sheet, area.firstRow, area.firstCol + i)
					: evaluator.cell(area.sheet, area.firstRow + i, area.firstCol);
			// Blank and error cells are skipped in both modes.
			if (value instanceof Evaluator.Blank || value instanceof ErrorResult) continue;
			if (exact) {
				// Exact mode returns the first hit: text keys wildcard-match text cells, other
				// keys need the same result class and compare equal.
				if (key instanceof StringResult && value instanceof StringResult
						? wildcard(((StringResult) value).getText(), ((StringResult) key).getText())
						: rankEqual(value, key) && Evaluator.compare(value, key) == 0) return i;
			} else if (rankEqual(value, key)) {
				// Approximate mode takes values as ascending: for 1, 3, 5 and key 4 it keeps
				// position 1 and stops at 5; a key below every value leaves -1.
				if (Evaluator.compare(value, key) > 0) break;
				found = i;
			}
		}
		return found;
	}

	private static boolean rankEqual(EvalResult a, EvalResult b) {
		// Only the same runtime class ranks equal, so a number never ranks with text.
		return a.getClass() == b.getClass();
	}

	private static EvalResult compute(Evaluator evaluator, int index, List<EvalResult> args, CellContext context) {
		switch (index) {
			// Inside blocks and arrays only numbers count; given directly, booleans count as well.
			case 0: {
				int count = 0;
				for (EvalResult arg : args) {
					if (arg instanceof Evaluator.AreaValue || arg instanceof Evaluator.ArrayValue) {
						for (EvalResult value : evaluator.values(arg, context)) {
							if (value instanceof NumberResult) count++;
						}
					} else {
						EvalResult value = evaluator.single(arg, context);
						if (value instanceof NumberResult || value instanceof BooleanResult) count++;
					}
				}
				return new NumberResult(count);
			}
			case 1: {
				boolean condition = Evaluator.bool(arg(evaluator, args, 0, context));
				// The chosen branch is returned without evaluation; a missing third argument
				// yields FALSE.
				if (condition) return args.get(1);
				return args.size() > 2 ? args.get(2) : BooleanResult.FALSE;
			}
			case 2:
				return BooleanResult.valueOf(arg(evaluator, args, 0, context) == ErrorResult.NA);
			case 3:
				return BooleanResult.valueOf(arg(evaluator, args, 0, context) instanceof ErrorResult);
			case 126: {
				EvalResult value = arg(evaluator, args, 0, context);
				// True for every error except NA.
				return BooleanResult.valueOf(value instanceof ErrorResult && value != ErrorResult.NA);
			}
			case 127:
				return BooleanResult.valueOf(arg(evaluator, args, 0, context) instanceof StringResult);
			case 128:
				return BooleanResult.valueOf(arg(evaluator, args, 0, context) instanceof NumberResult);
			case 129:
				return BooleanResult.valueOf(arg(evaluator, args, 0, context) instanceof Evaluator.Blank);
			case 198:
				return BooleanResult.valueOf(arg(evaluator, args, 0, context) instanceof BooleanResult);
			case 4:
				// Cases 4, 5, 6, 7 and 183 sum, average, take the minimum, the maximum and the
				// product.
				return aggregate(9, numbers(evaluator, args, context));
			case 5:
				return aggregate(1, numbers(evaluator, args, context));
			case 6:
				return aggregate(5, numbers(evaluator, args, context));
			case 7:
				return aggregate(4, numbers(evaluator, args, context));
			case 183:
				return aggregate(6, numbers(evaluator, args, context));
			case 169:
				return new NumberResult(countAll(evaluator, args, context));
			case 344: {
				// number % 100 picks the aggregation: 109 sums and 103 counts; the whole number
				// also goes to evaluator.values.
				int number = (int) num(evaluator, args, 0, context), function = number % 100;
				List<EvalResult> rest = new ArrayList<EvalResult>();
				// Areas become one-row arrays of their values, which numbers and countAll then
				// read as arrays.
				for (EvalResult arg : args.subList(1, args.size())) rest.add(arg instanceof Evaluator.AreaValue
						? new Evaluator.ArrayValue(new EvalResult[][] {evaluator.values(arg, context, number).toArray(new EvalResult[0])}) : arg);
				if (function == 3) return new NumberResult(countAll(evaluator, rest, context));
				// Codes 1 to 11 are accepted; 3 has already returned above.
				if (function < 1 || function > 11) return ErrorResult.VALUE_ERROR;
				return aggregate(function, numbers(evaluator, rest, context));
			}
			case 8:
			case 9: {
				// With no argument, the calling cell's own position, 1-based: row 0 gives 1.
				if (args.isEmpty()) return new NumberResult((index == 8 ? context.row : context.col) + 1);
				Evaluator.AreaValue area = area(args.get(0));
				// With an area, its first row or column, plus one.
				return new NumberResult((index == 8 ? area.firstRow : area.firstCol) + 1);
			}
			case 10:
				return ErrorResult.NA;
			case 15:
				return Evaluator.checked(Math.sin(num(evaluator, args, 0, context)));
			case 16:
				return Evaluator.checked(Math.cos(num(evaluator, args, 0, context)));
			case 17:
				return Evaluator.checked(Math.tan(num(evaluator, args, 0, context)));
			case 18:
				return Evaluator.checked(Math.atan(num(evaluator, args, 0, context)));
			case 19:
				return new NumberResult(Math.PI);
			case 20:
				return Evaluator.checked(Math.sqrt(num(evaluator, args, 0, context)));
			case 21:
				return Evaluator.checked(Math.exp(num(evaluator, args, 0, context)));
			case 22:
				return Evaluator.checked(Math.log(num(evaluator, args, 0, context)));
			case 23:
				return Evaluator.checked(Math.log10(num(evaluator, args, 0, context)));
			case 24:
				return new NumberResult(Math.abs(num(evaluator, args, 0, context)));
			case 25:
				return new NumberResult(Math.floor(num(evaluator, args, 0, context)));
			case 26:
				return new NumberResult(Math.signum(num(evaluator, args, 0, context)));
			case 27:
				// Cases 27, 212 and 213 pass modes 0 (nearest), 1 (up) and -1 (down) to round.
				return Evaluator.checked(round(num(evaluator, args, 0, context), num(evaluator, args, 1, context), 0));
			case 212:
				return Evaluator.checked(round(num(evaluator, args, 0, context), num(evaluator, args, 1, context), 1));
			case 213:
				return Evaluator.checked(round(num(evaluator, args, 0, context), num(evaluator, args, 1, context), -1));
			case 39: {
				double divisor = num(evaluator, args, 1, context);
				// The divisor is tested before the value is evaluated.
				if (divisor == 0) return ErrorResult.DIV_ZERO;
				double value = num(evaluator, args, 0, context);
				// The result takes the divisor's sign: -7 and 3 give -7 - 3 * floor(-2.33) = -7 +
				// 9 = 2.
				return Evaluator.checked(value - divisor * Math.floor(value / divisor));
			}
			case 337:
				return Evaluator.checked(Math.pow(num(evaluator, args, 0, context), num(evaluator, args, 1, context)));
			case 30: {
				int times = (int) num(evaluator, args, 1, context);
				// times is truncated (2.9 repeats twice); 0 gives empty text.
				if (times < 0) return ErrorResult.VALUE_ERROR;
				StringBuilder text = new StringBuilder();
				String part = str(evaluator, args, 0, context);
				for (int i = 0; i < times; i++) text.append(part);
				return new StringResult(text.toString());
			}
			case 31: {
				String text = str(evaluator, args, 0, context);
				int start = (int) num(evaluator, args, 1, context);
				int length = (int) num(evaluator, args, 2, context);
				if (start < 1 || length < 0) return ErrorResult.VALUE_ERROR;
				// A start past the end gives empty text, and the length is clipped: "hello", 4, 10
				// gives "lo".
				if (start > text.length()) return new StringResult("");
				return new StringResult(text.substring(start - 1, Math.min(text.length(), start - 1 + length)));
			}
			case 32:
				return new NumberResult(str(evaluator, args, 0, context).length());
			case 33:
				return new NumberResult(Evaluator.number(new StringResult(str(evaluator, args, 0, context))));
			case 112:
				return new StringResult(str(evaluator, args, 0, context).toLowerCase());
			case 113:
				return new StringResult(str(evaluator, args, 0, context).toUpperCase());
			case 115:
			case 116: {
				String text = str(evaluator, args, 0, context);
				int count = args.size() > 1 ? (int) num(evaluator, args, 1, context) : 1;
				if (count < 0) return ErrorResult.VALUE_ERROR;
				// Clipped to the text: "abc" with 5 gives "abc"; 115 takes from the start, 116
				// from the end.
				count = Math.min(count, text.length());
				return new StringResult(index == 115 ? text.substring(0, count) : text.substring(text.length() - count));
			}
			case 118:
				// Trims both ends and folds runs of spaces into one: "  a   b " gives "a b".
				return new StringResult(str(evaluator, args, 0, context).trim().replaceAll(" +", " "));
			case 336: {
				StringBuilder text = new StringBuilder();
				for (int i = 0; i < args.size(); i++) text.append(str(evaluator, args, i, context));
				return new StringResult(text.toString());
			}
			case 34:
				return BooleanResult.TRUE;
			case 35:
				return BooleanResult.FALSE;
			case 36:
			case 37: {
				boolean and = index == 36;
				boolean result = and;
				for (EvalResult arg : args) {
					for (EvalResult value : evaluator.values(arg, context)) {
						// Text from an area is skipped; text given directly goes through
						// Evaluator.bool. With nothing read, 36 stays true and 37 false.
						if (value instanceof StringResult && (arg instanceof Evaluator.AreaValue)) continue;
						boolean b = Evaluator.bool(evaluator.single(value, context));
						result = and ? result && b : result || b;
					}
				}
				return BooleanResult.valueOf(result);
			}
			case 38:
				return BooleanResult.valueOf(!Evaluator.bool(arg(evaluator, args, 0, context)));
			case 63:
				return new NumberResult(RANDOM.nextDouble());
			case 74:
				return new NumberResult(Evaluator.now(true));
			case 221:
				return new NumberResult(Evaluator.now(false));
			case 65:
				return new NumberResult(Evaluator.serial((int) num(evaluator, args, 0, context),
						(int) num(evaluator, args, 1, context), (int) num(evaluator, args, 2, context)));
			case 67:
			case 68:
			case 69: {
				double serial = num(evaluator, args, 0, context);
				// Negative serials are INVALID_NUMBER; date drops any fraction.
				if (serial < 0) return ErrorResult.INVALID_NUMBER;
				Calendar calendar = date(serial);
				int field = index == 67 ? calendar.get(Calendar.DAY_OF_MONTH)
						: index == 68 ? calendar.get(Calendar.MONTH) + 1 : calendar.get(Calendar.YEAR);
				return new NumberResult(field);
			}
			case 100: {
				int choice = (int) num(evaluator, args, 0, context);
				// Choice 1 picks the second argument; with three arguments, only 1 and 2 are
				// valid, and the pick is returned unevaluated.
				if (choice < 1 || choice >= args.size()) return ErrorResult.VALUE_ERROR;
				return args.get(choice);
			}
			case 345:
			case 346: {
				Evaluator.AreaValue range = area(args.get(0));
				EvalResult criterion = arg(evaluator, args, 1, context);
				// Only 345 with a third argument sums a separate area; otherwise it sums the
				// tested cells themselves.
				Evaluator.AreaValue sums = index == 345 && args.size() > 2 ? area(args.get(2)) : range;
				double total = 0;
				int count = 0;
				for (int r = range.firstRow; r <= range.lastRow; r++) {
					for (int c = range.firstCol; c <= range.lastCol; c++) {
						if (!matches(evaluator.cell(range.sheet, r, c), criterion)) continue;
						count++;
						// The summed cell sits at the same offset in the sum area: range rows 2 to
						// 4 with sums starting at row 10 pair row 3 with row 11.
						EvalResult value = evaluator.cell(sums.sheet, sums.firstRow + r - range.firstRow,
								sums.firstCol + c - range.firstCol);
						// A matched cell that is not a number adds nothing to the total but still
						// counts.
						if (value instanceof NumberResult) total += ((NumberResult) value).getNumber();
					}
				}
				return new NumberResult(index == 346 ? count : total);
			}
			case 101:
			case 102: {
				boolean byRow = index == 101;
				EvalResult key = arg(evaluator, args, 0, context);
				Evaluator.AreaValue table = area(args.get(1));
				// The 1-based index becomes 0-based: 1 gives 0.
				int offset = (int) num(evaluator, args, 2, context) - 1;
				// Exact only when a fourth argument is present and false; otherwise approximate.
				boolean exact = args.size() > 3 && !Evaluator.bool(arg(evaluator, args, 3, context));
				int size = byRow ? table.lastRow - table.firstRow + 1 : table.lastCol - table.firstCol + 1;
				// Both index checks happen before the search: below 1 is VALUE_ERROR, past the
				// table's size is REF_ERROR.
				if (offset < 0) return ErrorResult.VALUE_ERROR;
				if (offset >= size) return ErrorResult.REF_ERROR;
				int found = lookup(evaluator, key, table, byRow, exact);
				if (found < 0) return ErrorResult.NA;
				// byRow searches the first row and reads row offset at the found column; otherwise
				// it searches the first column and reads column offset.
				return byRow ? evaluator.cell(table.sheet, table.firstRow + offset, table.firstCol + found)
						: evaluator.cell(table.sheet, table.firstRow + found, table.firstCol + offset);
			}
			case 64: {
				EvalResult key = arg(evaluator, args, 0, context);
				Evaluator.AreaValue list = area(args.get(1));
				// Exact only when a third argument equals 0; any other value, or none, searches
				// approximately.
				boolean exact = args.size() > 2 && num(evaluator, args, 2, context) == 0;
				// A one-row list is searched across, any other list down its first column.
				int found = lookup(evaluator, key, list, list.firstRow == list.lastRow, exact);
				return found < 0 ? ErrorResult.NA : new NumberResult(found + 1);
			}
			case 29: {
				Evaluator.AreaValue table = area(args.get(0));
				int row = (int) num(evaluator, args, 1, context);
				int col = args.size() > 2 ? (int) num(evaluator, args, 2, context) : 1;
				// For a one-row area and two arguments, the second argument is the column.
				if (table.firstRow == table.lastRow && args.size() == 2) {
					col = row;
					row = 1;
				}
				// For an area over rows 5 to 7, row 4 reaches 8, past 7, so REF_ERROR.
				if (row < 1 || col < 1 || table.firstRow + row - 1 > table.lastRow || table.firstCol + col - 1 > table.lastCol)
					return ErrorResult.REF_ERROR;
				// Returns a one-cell area rather than its value.
				return new Evaluator.AreaValue(table.sheet, table.firstRow + row - 1, table.firstCol + col - 1,
						table.firstRow + row - 1, table.firstCol + col - 1);
			}
			default:
				// Reached by indices listed in TABLE that no case handles.
				return ErrorResult.NAME_ERROR;
		}
	}
}
