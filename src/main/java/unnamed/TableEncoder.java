/*
 * Encodes chars to single bytes by reading ByteToCharTable.TABLE in reverse. A char equal to its
 * own table index is written as that byte, and other table chars are looked up in reverseMap.
 * Anything else is reported as unmappable.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.util.HashMap;
import java.util.Map;

public final class TableEncoder extends CharsetEncoder {
	static final boolean[] directTable  = new boolean[256];
	static final Map<Character, Byte>
	reverseMap = new HashMap<Character, Byte>();

	static {
		// Runs once per class. directTable marks the bytes that map to themselves and reverseMap
		// receives the rest; when a char repeats, the later index wins. The table must not exceed
		// 256 entries.
		for(int i = 0; i < ByteToCharTable.TABLE.length; i++) {
			char c = ByteToCharTable.TABLE[i];
			boolean direct = c == i;
			directTable[i] = direct;
			if(!direct) reverseMap.put(c, (byte)i);
		}
	}

	public TableEncoder() {
		super(null, 1, 1);
	}

	@Override
	protected final CoderResult encodeLoop(
		CharBuffer charBuffer
		, ByteBuffer byteBuffer
	) {
		while(charBuffer.remaining() > 0) {
			if(byteBuffer.remaining() <= 0) return CoderResult.OVERFLOW;
			char c = charBuffer.get();
			if(c >= 0 && c < 256 && directTable[c]) {
				byteBuffer.put((byte)c);
			} else {
				Byte b = reverseMap.get(c);
				if(b != null) {
					byteBuffer.put(b.byteValue());
				} else {
					// Steps back over the rejected char, so the buffer position is left on it for
					// the caller's error handling.
					charBuffer.position(charBuffer.position() - 1);
					return CoderResult.unmappableForLength(1);
				}
			}
		}

		return CoderResult.UNDERFLOW;
	}

	@Override
	public final boolean isLegalReplacement(
		byte[] replacement
	) {
		// Any replacement byte sequence is accepted.
		return true;
	}
}
