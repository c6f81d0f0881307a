/*
 * Decodes one CCITT-compressed strip into a packed one-bit-per-pixel buffer. Code tables are built
 * once at class load into two maps, one per colour, keyed by code length and value. decode places
 * a bit cursor over the strip, then for each row reads the positions where the colour changes,
 * either from run lengths alone or relative to the previous row's changes, paints the black spans
 * into out, and keeps those changes as the reference for the next row. readBit throws
 * IllegalStateException at the end of the strip and the row readers throw it on bad codes; decode
 * catches it and stops there.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads CCITT coded TIFF strips bit by bit: Modified Huffman (compression 2), T.4 (3, with
 * one- or two-dimensional rows as t4Options bit 0 says) and T.6 (4). Rows come out one bit a
 * pixel, each starting on a byte, with black as 1 (white is zero, as fax images say).
 */
public final class BitBuffer {
  /** The T.4 run codes, in order of run length, as bit strings. */
  private static final String WHITE_TERMINATING = "00110101 000111 0111 1000 1011 1100 1110 1111"
          + " 10011 10100 00111 01000 001000 000011 110100 110101 101010 101011 0100111 0001100"
          + " 0001000 0010111 0000011 0000100 0101000 0101011 0010011 0100100 0011000 00000010"
          + " 00000011 00011010 00011011 00010010 00010011 00010100 00010101 00010110 00010111"
          + " 00101000 00101001 00101010 00101011 00101100 00101101 00000100 00000101 00001010"
          + " 00001011 01010010 01010011 01010100 01010101 00100100 00100101 01011000 01011001"
          + " 01011010 01011011 01001010 01001011 00110010 00110011 00110100";
  private static final String WHITE_MAKEUP = "11011 10010 010111 0110111 00110110 00110111"
          + " 01100100 01100101 01101000 01100111 011001100 011001101 011010010 011010011"
          + " 011010100 011010101 011010110 011010111 011011000 011011001 011011010 011011011"
          + " 010011000 010011001 010011010 011000 010011011";
  private static final String BLACK_TERMINATING = "0000110111 010 11 10 011 0011 0010 00011"
          + " 000101 000100 0000100 0000101 0000111 00000100 00000111 000011000 0000010111"
          + " 0000011000 0000001000 00001100111 00001101000 00001101100 00000110111 00000101000"
          + " 00000010111 00000011000 000011001010 000011001011 000011001100 000011001101"
          + " 000001101000 000001101001 000001101010 000001101011 000011010010 000011010011"
          + " 000011010100 000011010101 000011010110 000011010111 000001101100 000001101101"
          + " 000011011010 000011011011 000001010100 000001010101 000001010110 000001010111"
          + " 000001100100 000001100101 000001010010 000001010011 000000100100 000000110111"
          + " 000000111000 000000100111 000000101000 000001011000 000001011001 000000101011"
          + " 000000101100 000001011010 000001100110 000001100111";
  private static final String BLACK_MAKEUP = "0000001111 000011001000 000011001001 000001011011"
          + " 000000110011 000000110100 000000110101 0000001101100 0000001101101 0000001001010"
          + " 0000001001011 0000001001100 0000001001101 0000001110010 0000001110011"
          + " 0000001110100 0000001110101 0000001110110 0000001110111 0000001010010"
          + " 0000001010011 0000001010100 0000001010101 0000001011010 0000001011011"
          + " 0000001100100 0000001100101";
  /** Make-up codes from 1792 to 2560, the same for both colours. */
  private static final String EXTENDED_MAKEUP = "00000001000 00000001100 00000001101 000000010010"
          + " 000000010011 000000010100 000000010101 000000010110 000000010111 000000011100"
          + " 000000011101 000000011110 000000011111";

  /**
   * The key holds the code's bit length above bit 16 and its value below, so codes of equal value
   * but different length stay apart: 01 gives 0x20001, 001 gives 0x30001.
   */
  private static final Map<Integer, Integer> WHITE_RUNS = new HashMap<Integer, Integer>();
  private static final Map<Integer, Integer> BLACK_RUNS = new HashMap<Integer, Integer>();

  static {
    addCodes(WHITE_RUNS, WHITE_TERMINATING, 0);
    addCodes(WHITE_RUNS, WHITE_MAKEUP, 64);
    // The extended make-up codes are shared, so they go into both maps.
    addCodes(WHITE_RUNS, EXTENDED_MAKEUP, 1792);
    addCodes(BLACK_RUNS, BLACK_TERMINATING, 0);
    addCodes(BLACK_RUNS, BLACK_MAKEUP, 64);
    addCodes(BLACK_RUNS, EXTENDED_MAKEUP, 1792);
  }

  /** Terminating codes step by one from 0, make-up codes by 64 from their first length. */
  private static void addCodes(Map<Integer, Integer> runs, String codes, int firstRun) {
    int run = firstRun;
    for (String code : codes.split(" ")) {
      // For a code string such as 0110 the key is 4 << 16 | 6.
      runs.put(code.length() << 16 | Integer.parseInt(code, 2), run);
      // A run starting at 0 marks a terminating table, which steps by one; make-up tables step by
      // 64, so 1792 is followed by 1856.
      run += firstRun == 0 ? 1 : 64;
    }
  }

  /**
   * With fill order 2, readBit takes each byte's least significant bit first; any other value
   * reads the most significant bit first.
   */
  private final int fillOrder;
  private final int width;
  private final int height;
  /**
   * Held only while decode runs and cleared at its end.
   */
  private byte[] data;
  private int bitPosition;
  private int bitEnd;

  public BitBuffer(int fillOrder, int width, int height) {
    this.fillOrder = fillOrder;
    this.width = width;
    this.height = height;
  }

  /** Decodes a strip into out, as many rows as it holds; a faulty code ends the strip. */
  public void decode(byte[] bytes, int offset, int byteCount, byte[] out, int compression,
                     long options) {
    data = bytes;
    // Bits are counted from the start of bytes: offset 3 and byteCount 2 give bits 24 up to 40.
    bitPosition = offset * 8;
    bitEnd = (offset + byteCount) * 8;
    int rowBytes = (width + 7) / 8;
    // For a width of 10, rowBytes is 2, and a 30-byte out allows at most 15 rows.
    int rows = Math.min(height, out.length / rowBytes);
    // An all-white row with no changes stands above the first row, so b1 and b2 both land on
    // width.
    int[] reference = {width, width};
    int[] changes = new int[width + 2];
    try {
      for (int row = 0; row < rows; row++) {
        boolean twoDimensional = compression == 4;
        if (compression == 2 && row > 0) {
          // Modified Huffman rows start on a byte: bit 13 rounds up to 16.
          bitPosition = (bitPosition + 7) / 8 * 8;
        } else if (compression == 3) {
          skipEndOfLine();
          if ((options & 1) != 0) {
            // With options bit 0 set, each row carries a tag bit, and a 0 here selects
            // two-dimensional coding.
            twoDimensional = readBit() == 0;
          }
        }
        int count = twoDimensional ? readTwoDimensionalRow(reference, changes)
                : readOneDimensionalRow(changes);
        // Even entries start black spans and odd ones end them; an odd count leaves the last span
        // black to width. Changes {3, 5, 8} at width 10 blacken pixels 3 to 4 and 8 to 9.
        for (int i = 0; i < count; i += 2) {
          int end = i + 1 < count ? changes[i + 1] : width;
          for (int x = changes[i]; x < end && x < width; x++) {
            // The leftmost pixel takes the high bit: x = 10 sets mask 0x20 in byte 1. Bits are
            // ORed in, so out must start zeroed.
            out[row * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
          }
        }
        // Two width entries follow the changes so that the b1 and b2 searches of the next row stop
        // at width.
        reference = new int[count + 2];
        System.arraycopy(changes, 0, reference, 0, count);
        reference[count] = width;
        reference[count + 1] = width;
      }
    } catch (IllegalStateException e) {
      // The data ended or held an unknown code: the rows read so far stand.
    }
    data = null;
  }

  private int readBit() {
    if (bitPosition >= bitEnd) {
      throw new IllegalStateException("end of strip");
    }
    int value = data[bitPosition / 8] & 0xFF;
    // At bitPosition 10, fill order 1 shifts by 5 and fill order 2 by 2.
    int shift = fillOrder == 2 ? bitPosition % 8 : 7 - bitPosition % 8;
    bitPosition++;
    return value >> shift & 1;
  }

  /** Skips fill bits and an end-of-line code (eleven or more zeros and a one) where one stands. */
  private void skipEndOfLine() {
    int start = bitPosition;
    int zeros = 0;
    // The loop also consumes the one that ends the zeros, so after an end-of-line the cursor
    // stands past it.
    while (bitPosition < bitEnd && readBit() == 0) {
      zeros++;
    }
    if (zeros < 11) {
      // Fewer than eleven zeros are not an end-of-line, so those bits are given back to the row.
      bitPosition = start;
    }
  }

  private int readRun(boolean white) {
    Map<Integer, Integer> runs = white ? WHITE_RUNS : BLACK_RUNS;
    int total = 0;
    while (true) {
      int code = 0;
      Integer run = null;
      // The code grows a bit at a time and the first match is taken, which is right because no
      // code is a prefix of another; past 13 bits no code fits.
      for (int length = 1; run == null; length++) {
        if (length > 13) {
          throw new IllegalStateException("unknown run code");
        }
        code = code << 1 | readBit();
        run = runs.get(length << 16 | code);
      }
      total += run;
      // Runs of 64 and more are make-up codes and another code follows: a make-up 128 then a
      // terminating 5 add up to 133.
      if (run < 64) {
        return total;
      }
    }
  }

  /** Fills changes with the positions where the colour flips, starting from white. */
  private int readOneDimensionalRow(int[] changes) {
    int count = 0;
    int x = 0;
    boolean white = true;
    while (x < width) {
      if (count > width) {
        throw new IllegalStateException("too many changes");
      }
      // A run that overshoots is clamped to width, which ends the row.
      x = Math.min(width, x + readRun(white));
      changes[count++] = x;
      white = !white;
    }
    return count;
  }

  private int readTwoDimensionalRow(int[] reference, int[] changes) {
    int count = 0;
    // a0 starts at an imaginary pixel just left of the row.
    int a0 = -1;
    boolean white = true;
    int index = 0;
    while (a0 < width) {
      // After a negative vertical offset a0 can lie left of where the last search stopped, so the
      // index steps back to the first reference change right of a0.
      while (index > 0 && reference[index - 1] > a0) {
        index--;
      }
      // b1 is the first reference change right of a0 whose parity fits the colour: an even entry,
      // white to black, while a0 is white. The width sentinel ends the search.
      while (reference[index] <= a0 || (index % 2 == 0) != white) {
        if (reference[index] >= width) {
          break;
        }
        index++;
      }
      int b1 = reference[index];
      // b2 is the next change, clamped to the last sentinel.
      int b2 = reference[Math.min(index + 1, reference.length - 1)];
      if (count >= width) {
        throw new IllegalStateException("too many changes");
      }
      int mode = readMode();
      if (mode == PASS) {
        // Pass mode moves a0 to b2 without recording a change or flipping the colour.
        a0 = b2;
      } else if (mode == HORIZONTAL) {
        // At row start a0 is -1, so the first run counts from pixel 0.
        int start = Math.max(a0, 0);
        int a1 = Math.min(width, start + readRun(white));
        // One run of the current colour, then one of the other; after both, the colour is back
        // where it was.
        int a2 = Math.min(width, a1 + readRun(!white));
        changes[count++] = a1;
        changes[count++] = a2;
        a0 = a2;
      } else {
        // Vertical mode places a1 at b1 plus the offset: b1 = 10 with -2 gives 8, and the colour
        // flips.
        int a1 = Math.min(width, Math.max(0, b1 + mode));
        changes[count++] = a1;
        a0 = a1;
        white = !white;
      }
    }
    return count;
  }

  /**
   * Both lie outside -3 to 3, so readMode can return modes and vertical offsets as one int.
   */
  private static final int PASS = 100;
  private static final int HORIZONTAL = 101;

  /** Pass, horizontal, or a vertical offset from -3 to 3. */
  private int readMode() {
    // Prefixes as read: 1 is offset 0, 011 and 010 are +1 and -1, 001 is horizontal, 0001 is pass,
    // 000011 and 000010 are +2 and -2, and 0000011 and 0000010 are +3 and -3.
    if (readBit() == 1) {
      return 0;
    }
    if (readBit() == 1) {
      return readBit() == 1 ? 1 : -1;
    }
    if (readBit() == 1) {
      return HORIZONTAL;
    }
    if (readBit() == 1) {
      return PASS;
    }
    if (readBit() == 1) {
      return readBit() == 1 ? 2 : -2;
    }
    if (readBit() == 1) {
      return readBit() == 1 ? 3 : -3;
    }
    // Six zeros in a row match no mode, which ends the strip in decode.
    throw new IllegalStateException("unsupported mode");
  }
}
