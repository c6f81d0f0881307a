/*
 * Encodes each char from 0 to 255 as the single byte of the same value. It returns OVERFLOW when
 * the output buffer is full and reports any higher char as unmappable. Every replacement byte
 * sequence is accepted.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

public final class Latin1Encoder extends CharsetEncoder {
		public Latin1Encoder() {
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
				if(c >= 0 && c < 256) {
					byteBuffer.put((byte)c);
				} else {
					return CoderResult.unmappableForLength(1);
				}
			}

			return CoderResult.UNDERFLOW;
		}

		@Override
		public final boolean isLegalReplacement(
			byte[] replacement
		) {
			return true;
		}
	}
