/*
 * Parses the text of a character map into lookup tables that turn character codes into output
 * values. skipSpaceAndComments and readToken split the input bytes into tokens. Tokens that are
 * not keywords go on an operand stack, so each begin keyword can pop the entry count written
 * before it. The first codespace block fills codespaceRanges; later bfchar, bfrange, cidchar and
 * cidrange blocks fill the single-code and range mappings until endcmap. After parsing, toChar
 * looks codes up by binary search and lookupByteCount reports a code's byte width.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Stack;

import org.apache.http.util.ByteArrayBuffer;

public final class CMapParser {

	/**
	 * Static, so every instance builds its readToken results in this one buffer.
	 */
	private static StringBuilder tokenBuilder = new StringBuilder(15);

	private ArrayList<CodeMapping>   charMappings;
	private ArrayList<CidRange>      rangeMappings;
	private CodeSpaceRange[]         codespaceRanges;
	/**
	 * Number of codespace ranges of each byte width, counted while parsing.
	 */
	public int                       oneByteCount, twoByteCount, threeByteCount, fourByteCount;
	/**
	 * Widest codespace byte width seen; it stays 0 when no codespace block was parsed, and
	 * lookupByteCount then returns 0.
	 */
	private int                      maxByteCount;
	int                              length;
	byte[]                           data;
	int                              pos;

	public CMapParser(
		ByteSource source
	) throws IOException {
		parse(source.getBytes());
	}

	public CMapParser(
		InputStream stream
	) throws IOException {
		final byte[]
		buf  = new byte[32768];
		int
		bytesRead;
		final ByteArrayBuffer
		baos = new ByteArrayBuffer(32768);
		// Gathers bytes in 32 KB chunks and stops on the first read that returns 0 or less; the
		// whole buffer is then parsed in one pass.
		while((bytesRead = stream.read(buf)) > 0) {
			if(bytesRead > 0) baos.append(buf, 0, bytesRead);
		}
		parse(baos.toByteArray());
	}

	public CMapParser(
		byte[] data
	) throws CMapException {
		parse(data);
	}

	private void skipSpaceAndComments(
	) {
		byte b;
		// Skips whitespace first; the decrement after the loop steps back onto the byte that ended
		// it.
		while(CharTypes.isWhitespace(data[pos++])) {
			if(pos >= length) {
				break;
			}
		}
		pos--;
		do {
			b=data[pos++];
			if(b =='%') {
				b = data[pos++];
				// "%%" and "%!" start a comment that runs to the next line end or the end of data;
				// any other byte after '%' is stepped back over.
				if(b == '%' || b == '!') {
					do {
						b = data[pos++];
						if(CharTypes.isLineEnd(b) || (pos >= length)) break;
					}	while(true);
					continue;
				} else {
					pos--;
				}
			}

			// Returns with pos one past the first byte that is neither a separator nor a line end.
			if(!CharTypes.isSeparator(b)  && !CharTypes.isLineEnd(b)) return;
		}
		while(pos < length);
	}

	private String readToken(
	) {
		byte b;
		do {
			b = data[pos++];
			if(!CharTypes.isWhitespace(b) && !CharTypes.isSeparator(b) || (pos >= length)) {
				break;
			}
		}	while(true);

		// Null means the data ran out before a token began.
		if(pos == length) return null;

		pos--;
		tokenBuilder.setLength(0);
		byte next;
		while(pos < length) {
			next = data[pos++];
			// The terminating whitespace or separator byte is consumed, and each byte becomes one
			// char.
			if(CharTypes.isWhitespace(next) || CharTypes.isSeparator(next)) return tokenBuilder.toString();
			tokenBuilder.append((char)next);
		}

		return tokenBuilder.toString();
	}


	private static boolean isValidHexCode(
		String str
	) {
		int len = str.length();
		// Accepts up to 8 characters, and exactly 8 only when the first is below '8', so a hex
		// value fits in a positive int: "7FFFFFFF" passes and "80000000" fails.
		return len <8 || len == 8 && str.charAt(0) < '8';
	}

	private static boolean isControlChar(
		int c
	) {
		// ASCII control codes 0 through 31 and DEL.
		return c>=0 && c <=31 || c == 0x7F;
	}

	private void parse(
		byte[] b
	) {
		charMappings  = new ArrayList<>();
		rangeMappings = new ArrayList<>();
		pos           = 0;
		length        = b.length;
		data          = b;
		skipSpaceAndComments();

		// Non-keyword tokens are pushed here, so the count written before a begin keyword is on
		// top when that keyword arrives.
		Stack<String> stack = new Stack<>();
		String        token;
		int           count         , bytesCount = 0, x    = 0, y = 0;

		// read codespace dict
		while(pos < length) {
			token = readToken();
			if(token == null) break;

			if(token.equals("begincodespacerange")) {
				count           = parseInt(stack.pop());
				// A count larger than the number of bytes left cannot be satisfied and is rejected
				// early.
				if(count < 0 || count > length - pos) throw new RuntimeException("error codespace range count");
				codespaceRanges = new CodeSpaceRange[count];

				for(int i = 0; i < count; i++) {
					token = readToken();
					if(isValidHexCode(token)) {
						// Two hex digits per byte, so a 4-character token gives a width of 2.
						bytesCount             = token.length() / 2;
						x                      = parseInt(token, 16);
						codespaceRanges[i]     = new CodeSpaceRange(x, y = parseInt(readToken(), 16), bytesCount);
						if(bytesCount > maxByteCount) maxByteCount = bytesCount;
						switch(bytesCount) {
							case 1  : oneByteCount++;
								break;
							case 2  : twoByteCount++;
								break;
							case 3  : threeByteCount++;
								break;
							case 4  : fourByteCount++;
								break;
							default : String
								error = "Unexpected bytesCount : " + bytesCount;
						}
					} else {
						// An invalid low bound repeats the previous range's values (all zero for
						// the first entry) and skips the high-bound token.
						codespaceRanges[i] = new CodeSpaceRange(x, y, bytesCount);
						readToken();
					}
				}

				// Sorted by low bound, so lookupByteCount scans the ranges in ascending order.
				Arrays.sort(codespaceRanges);
				readToken(); // endcodespacerange
				// Only the first codespace block is read; the operand stack carries over into the
				// mapping loop.
				break;
			} else {
				stack.push(token);
			}
		}

		// get reversed map
		while(pos < length) {
			token = readToken();
			if(token == null) break;
			if(token.equals("beginbfchar")) {
				count = parseInt(stack.pop());
				for(int i = 0; i < count; i++) {
					x = parseInt(readToken(), 16);
					token = readToken();
					if(isValidHexCode(token)) {
						y = parseInt(token, 16);
						// A target that fails isValidHexCode is dropped without adding a mapping.
						charMappings.add(new CodeMapping(x, y));
					}
				}
				readToken(); // endbfchar
			} else
			if(token.equals("beginbfrange")) {
				count = parseInt(stack.pop());
				for(int i = 0; i < count; i++) {
					x = parseInt(readToken(), 16);
					y = parseInt(readToken(), 16);
					byte nextByte;
					// Peeks at the first non-whitespace byte after the two bounds to tell an array
					// destination from a single start value; that byte is consumed in both cases.
					do {
						nextByte = data[pos++];
					}	while(CharTypes.isWhitespace(nextByte));
					if(nextByte == '[') {
						// The array form gives one destination per code from x to y, in order; an
						// invalid entry still advances x.
						while(x <= y) {
							token = readToken();
							if(isValidHexCode(token)) {
								int a = parseInt(token, 16);
								charMappings.add(new CodeMapping(x, a));
							}
							x++;
						}
					} else {
						token = readToken();
						if(isValidHexCode(token)) {
							// The single form maps the whole span to consecutive values starting
							// at the given one.
							rangeMappings.add(new CidRange(x, y, parseInt(token, 16)));
						}
					}
				}

				readToken(); // endbfrange
			} else
			if(token.equals("begincidchar")) {
				count = parseInt(stack.pop());
				for(int i = 0; i < count; i++) {
					String begin_code = readToken();
					String end_code =   readToken();
					if(isValidHexCode(begin_code) && isValidHexCode(end_code)) {
						x     = parseInt(begin_code, 16);
						// Here the destination is read in base 10.
						charMappings.add(new CodeMapping(x, parseInt(end_code)));
					}
				}
				readToken(); // end code
			} else
			if(token.equals("begincidrange")) {
				count = parseInt(stack.pop());
				for(int i = 0; i < count; i++) {
					x = parseInt(readToken(), 16);
					y = parseInt(readToken(), 16);
					rangeMappings.add(
						new CidRange(
							x, y
							, parseInt(readToken())
						)
					);
				}
				readToken(); // end code
			} else
			if(token.equals("endcmap")) {
				break;
			} else {
				stack.push(token);
			}
		}

		// Sorted by key, because toChar finds single mappings by binary search.
		if(charMappings.size() > 0) {
			final CodeMappingComparator c = new CodeMappingComparator();
			Collections.sort(charMappings, c);
		}

		// Releases the input buffer; the tokenizing methods cannot run after this.
		data = null;
	}

	private static int parseInt(
		String char_code
	) {
		return parseInt(char_code, 10);
	}

	private static int parseInt(
		String char_code
		, int radix
	) {
		int     len = char_code.length()
		, x   = 0;
		int now;
		// skip leading zeros, keeping the last digit
		for(now = 0; char_code.charAt(now) == '0' && now < len - 1; now++);
		for(; now < len; now++) {
			x *= radix;
			int i = char_code.charAt(now);
			// Accepts digits 0-9 and the letters a-f or A-F; any other character throws.
			if(i >= '0' && i <= '9') i =(i - '0');
			else
			if(i >= 'a' && i <= 'f') i =(i - 'a' + 10);
			else
			if(i >= 'A' && i <= 'F') i =(i - 'A' + 10);
			else throw new RuntimeException("error number format");
			x += i;
		}
		return x;
	}

	public final char toChar(
		int  character
		, boolean replaceControlChar
	) {
		// Single mappings are tried first; binarySearch compares each CodeMapping against the
		// Integer key through its compareTo.
		int i = Collections.binarySearch(charMappings, character);
		if(0 <= i) {
			character = charMappings.get(i).value;
			// With replaceControlChar set, a control-character result becomes 32, a space.
			return replaceControlChar
				? isControlChar(character) ? 32 : (char)character
				: (char)character;
		} else {
			// Falls back to a range that contains the code, because CidRange.compareTo returns 0
			// for any code inside its range.
			i = Collections.binarySearch(rangeMappings, character);
			if(0 <= i) {
				character = rangeMappings.get(i).map(character);
				return replaceControlChar
					? isControlChar(character) ? 32 : (char)character
					: (char)character;
			}
		}
		// 0 means the code has no mapping.
		return 0;
	}

	public final int lookupByteCount(
		int key
		, int from
		, int to
	) {
		if(maxByteCount > 0) {
			for(int i = from; i < to; i++) {
				// Scans the indexes from `from` up to but not including `to`; the first range that
				// contains key gives the width, and 0 is returned if none does.
				if(key >= codespaceRanges[i].low && key <= codespaceRanges[i].high) {
					return codespaceRanges[i].size;
				}
			}
		}

		return 0;
	}
}
