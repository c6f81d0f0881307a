package unnamed;

/**
 * The stored formula of a shared formula or array formula block: its token bytes and the length of
 * their extra data, as Ptg.parse reads them.
 */
public final class FormulaRecord {
	private final int extraSize;
	private final byte[] data;

	public FormulaRecord(int extraSize, byte[] data) {
		this.extraSize = extraSize;
		this.data = data;
	}

	public FormulaRecord(Ptg[] tokens) {
		this.extraSize = Ptg.extraOf(tokens);
		this.data = new byte[Ptg.sizeOf(tokens)];
		Ptg.write(tokens, data, 0);
	}

	public Ptg[] parseTokens() {
		return Ptg.parse(extraSize, new ByteReader(data));
	}

	public FormulaRecord copy() {
		return new FormulaRecord(extraSize, data.clone());
	}
}
