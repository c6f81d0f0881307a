package unnamed;

/** A piece of formula text that FormulaLexer found: its token and where it stands in the text. */
public final class FormulaSegment {
	/** Token types: a cell reference, a quoted text constant. */
	public static final int REFERENCE = 1, STRING = 2;

	public final Token token;
	public final int offset;
	public final int length;

	FormulaSegment(Token token, int offset, int length) {
		this.token = token;
		this.offset = offset;
		this.length = length;
	}

	public abstract static class Token {
		public final int type;

		Token(int type) {
			this.type = type;
		}

		public final Reference asReference() {
			return (Reference) this;
		}

		public final StringValue asString() {
			return (StringValue) this;
		}
	}

	/** A1 or A1:B2, with or without $ marks. */
	public static final class Reference extends Token {
		public final CellRange range;

		Reference(CellRange range) {
			super(REFERENCE);
			this.range = range;
		}
	}

	/** "text", value being the characters between the quotes as written. */
	public static final class StringValue extends Token {
		public final String value;

		StringValue(String value) {
			super(STRING);
			this.value = value;
		}
	}
}
