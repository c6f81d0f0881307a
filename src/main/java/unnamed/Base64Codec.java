/*
 * Encodes bytes as standard padded Base64 text, using a 64-character alphabet table built once in
 * the static initializer. Each full 3-byte group becomes four characters, and a 1- or 2-byte tail
 * is padded out to four with '='.
 */
package unnamed;

public final class Base64Codec {
	private static final byte[] DECODE_TABLE = new byte[128];

	private static final char[] ENCODE_TABLE = new char[64];

	static {
		for (int i = 0; i < 128; i++) {
			DECODE_TABLE[i] = -1;
		}
		for (int i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (int i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}

		for (int i = 26, j = 0; i <= 51; i++, j++) {
			ENCODE_TABLE[i] = (char) ('a' + j);
		}

		for (int i = 52, j = 0; i <= 61; i++, j++) {
			ENCODE_TABLE[i] = (char) ('0' + j);
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	public static String encode(byte[] data) {

		if (data == null) {
			return null;
		}
		// bits is always a multiple of 8, so bits % 24 is 0, 8 or 16, meaning 0, 1 or 2 leftover
		// bytes; for 5 bytes, bits is 40, giving one full group, modulus 16 and an 8-character
		// result.
		int bits = data.length << 3;
		if (bits == 0) {
			return "";
		}
		int modulus = bits % 24;
		int dividend = (bits / 24);
		char characters[];

		if (modulus != 0) {
			characters = new char[(dividend + 1) << 2];
		} else {
			characters = new char[dividend << 2];
		}

		byte b1, b2, b3;
		byte d1, d2;
		int i = 0, j = 0;

		for (int k = 0; k < dividend; k++) {
			b1 = data[i++];
			b2 = data[i++];
			b3 = data[i++];

			d1 = (byte) (b2 & 15);
			d2 = (byte) (b1 & 3);
			// Shifting a negative byte copies its sign bit into the high bits, so the XOR clears
			// them and leaves b1's top six bits as 0..63; for b1 = -1 this gives 63. c2 and c3 do
			// the same for b2's top four bits and b3's top two.
			byte c1 = (byte) (b1 & -128) == 0 ? (byte) (b1 >> 2)
					: (byte) (b1 >> 2 ^ 192);
			byte c2 = (byte) (b2 & -128) == 0 ? (byte) (b2 >> 4)
					: (byte) (b2 >> 4 ^ 240);
			byte c3 = (byte) (b3 & -128) == 0 ? (byte) (b3 >> 6)
					: (byte) (b3 >> 6 ^ 252);

			// Combines the pieces in the standard order, so "Man" encodes to "TWFu".
			characters[j++] = ENCODE_TABLE[c1];
			characters[j++] = ENCODE_TABLE[c2 | (d2 << 4)];
			characters[j++] = ENCODE_TABLE[c3 | (d1 << 2)];
			characters[j++] = ENCODE_TABLE[b3 & 63];
		}

		// A 16-bit tail gives three characters and one '=', an 8-bit tail gives two characters and
		// "==", and a modulus of 0 adds nothing.
		switch (modulus) {
		case 16:
			b1 = data[i++];
			b2 = data[i++];
			d1 = (byte) (b2 & 15);
			d2 = (byte) (b1 & 3);
			byte c1 = (byte) (b1 & -128) == 0 ? (byte) (b1 >> 2)
					: (byte) (b1 >> 2 ^ 192);
			byte c2 = (byte) (b2 & -128) == 0 ? (byte) (b2 >> 4)
					: (byte) (b2 >> 4 ^ 240);

			characters[j++] = ENCODE_TABLE[c1];
			characters[j++] = ENCODE_TABLE[c2 | (d2 << 4)];
			characters[j++] = ENCODE_TABLE[d1 << 2];
			characters[j++] = '=';
			break;
		case 8:
			b1 = data[i++];
			d2 = (byte) (b1 & 3);
			c1 = (byte) (b1 & -128) == 0 ? (byte) (b1 >> 2)
					: (byte) (b1 >> 2 ^ 192);
			characters[j++] = ENCODE_TABLE[c1];
			characters[j++] = ENCODE_TABLE[d2 << 4];
			characters[j++] = '=';
			characters[j++] = '=';
			break;
		}

		return new String(characters);
	}
}
