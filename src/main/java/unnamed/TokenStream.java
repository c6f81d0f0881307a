package unnamed;

/**
 * Walks the stored bytes of a formula token by token without parsing the whole formula:
 * nextToken reads a token's id, then the caller reads the token (readToken), skips its data by
 * count, or skips it whole (skipToken). The last extraSize bytes, the extra data, are not tokens.
 */
final class TokenStream extends ByteReader {
	private int end;
	private int tokenStart;
	private int tokenType;

	TokenStream(byte[] bytes, int extraSize) {
		super(bytes);
		reset(bytes, extraSize);
	}

	void reset(byte[] bytes, int extraSize) {
		this.bytes = bytes;
		this.end = bytes.length - extraSize;
		seek(-1);
	}

	boolean hasNext() {
		return position() + 1 < end;
	}

	/** Reads the next token's id byte; getTokenType gives it without its class bits. */
	void nextToken() {
		tokenStart = position() + 1;
		int id = readByte() & 0xFF;
		tokenType = id < 0x20 ? id : (id & 0x1F) | 0x20;
	}

	int getTokenType() {
		return tokenType;
	}

	void skip(long count) {
		seek(position() + (int) count);
	}

	/** Reads the current token whole, from its id byte on. */
	Ptg readToken() {
		seek(tokenStart - 1);
		return Ptg.readToken(this);
	}

	void skipToken() {
		readToken();
	}
}
