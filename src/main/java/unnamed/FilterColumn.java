package unnamed;

/**
 * The stored filter of one column of an auto filter (colId counts from the filter's left column):
 * either one or two conditions joined by AND or OR, or a top/bottom selection of a count or a
 * percentage of the values.
 */
public final class FilterColumn {
	/**
	 * One condition: a comparison code (1 &lt;, 2 =, 3 &lt;=, 4 &gt;, 5 &lt;&gt;, 6 &gt;=) and a
	 * value of a type: 0 none, 4 a number, 6 text, 8 a boolean or an error, 12 every blank cell,
	 * 14 every cell that is not blank.
	 */
	public static final class FilterOperand {
		private final byte type;
		private final byte code;
		private final String text;
		private final double number;
		private final boolean error;

		private FilterOperand(byte type, byte code, String text, double number, boolean error) {
			this.type = type;
			this.code = code;
			this.text = text;
			this.number = number;
			this.error = error;
		}

		public static FilterOperand ofType(byte type) {
			return new FilterOperand(type, (byte) 0, "", 0, false);
		}

		public static FilterOperand ofText(byte code, String text) {
			return new FilterOperand((byte) 6, code, text, 0, false);
		}

		public static FilterOperand ofNumber(byte code, double number) {
			return new FilterOperand((byte) 4, code, Evaluator.text(new NumberResult(number)), number, false);
		}

		public static FilterOperand ofBoolean(byte code, boolean value) {
			return new FilterOperand((byte) 8, code, value ? "TRUE" : "FALSE", value ? 1 : 0, false);
		}

		public static FilterOperand ofError(byte code, byte errorCode) {
			return new FilterOperand((byte) 8, code, ErrorResult.valueOf(errorCode).toString(), errorCode, true);
		}

		public byte getType() {
			return type;
		}

		public byte getCode() {
			return code;
		}

		/** The value as the user typed it or as a cell shows it. */
		public String getText() {
			return text;
		}

		public double getNumber() {
			return number;
		}

		public boolean isError() {
			return error;
		}
	}

	private final short colId;
	private final boolean and;
	private final FilterOperand operand1;
	private final FilterOperand operand2;
	private final boolean top;
	private final boolean topItems;
	private final boolean percent;
	private final short top10Value;

	private FilterColumn(short colId, boolean and, FilterOperand operand1, FilterOperand operand2, boolean top,
			boolean topItems, boolean percent, short top10Value) {
		this.colId = colId;
		this.and = and;
		this.operand1 = operand1;
		this.operand2 = operand2;
		this.top = top;
		this.topItems = topItems;
		this.percent = percent;
		this.top10Value = top10Value;
	}

	public static FilterColumn of(short colId, boolean and, FilterOperand operand1, FilterOperand operand2) {
		return new FilterColumn(colId, and, operand1, operand2, false, false, false, (short) 0);
	}

	/** A selection of the top (or else bottom) value entries, value as a count or a percentage. */
	public static FilterColumn ofTop10(short colId, boolean top, boolean percent, short value) {
		return new FilterColumn(colId, true, null, null, true, top, percent, value);
	}

	public short getColId() {
		return colId;
	}

	public boolean isAnd() {
		return and;
	}

	public FilterOperand getOperand1() {
		return operand1;
	}

	public FilterOperand getOperand2() {
		return operand2;
	}

	/** True for a top or bottom selection rather than conditions. */
	public boolean isTop() {
		return top;
	}

	/** For a selection: true for the top entries, false for the bottom ones. */
	public boolean isTop10() {
		return topItems;
	}

	public boolean isPercent() {
		return percent;
	}

	public short getTop10Value() {
		return top10Value;
	}
}
