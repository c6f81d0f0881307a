package unnamed;

/**
 * TIFF LZW decoder.
 * 
 * The decompressor writes bytes to the caller's array. It uses
 * primitive arrays to hold the code lengths & offsets.
 */
final public class TiffLzwDecoder {
    
    byte[] data      = null;
    int    codeBits  =  9;
    int    bitBuffer =  0;
    int    bitCount  =  0;

    int[] codeMasks = {511, 1023, 2047, 4095}; // masks for 9 to 12 bit codes

    int predictor;
    int samplesPerPixel;
    int imageWidth;
    int rowCount;

    int[] codeOffsets = null;
    int[] codeLengths = null;

    byte[]  output;
    int     outPos;
    int     nextCode;
    int     inPos;
    int     outStart;

    public TiffLzwDecoder(int imageWidth,
                            int predictor,
                            int samplesPerPixel) {
        this.imageWidth = imageWidth;
        this.predictor = predictor;
        this.samplesPerPixel = samplesPerPixel;
    }

    private void undoHorizontalDifferencing() {
        for (int y = 0; y < rowCount; y++) {
            int count = samplesPerPixel*(y*imageWidth + 1);
            for (int i = samplesPerPixel; i < (samplesPerPixel*imageWidth); i++) {
                if (count < samplesPerPixel || count >= output.length)
                    return;
                output[count] += output[count - samplesPerPixel];
                count++;
            }
        }
    }

    private void resetTable() {
        if (codeOffsets == null || codeLengths == null) {
            codeOffsets = new int[4096];
            codeLengths = new int[4096];
            for (int i = 0; i < 256; i++)
                codeLengths[i] = 1;
        }
        nextCode = 258; // Starting next available code value
        codeBits = 9;   // Starting current number of code bits
    }

    private int readCode() {
        // end of input data is treated as EOI
        if (inPos >= data.length)
            return 257;
        // inserts next byte of data to bitBuffer
        bitBuffer = bitBuffer << 8 | (data[inPos++] & 0xff);
        bitCount  += 8;
        if (bitCount < codeBits) {
            if (inPos >= data.length)
                return 257;
            bitBuffer = bitBuffer << 8 | (data[inPos++] & 0xff);
            bitCount  += 8;
        }
        // Calculate code
        int code = (bitBuffer >> bitCount-codeBits) & codeMasks[codeBits-9];
        bitCount -= codeBits;
        return code;
    }

    private boolean writeString(int code) {
        int start = codeOffsets[code];
        int len = codeLengths[code];
        if (start < 0 || len < 0 || start > outPos - len)
            return false;
        int n = Math.min(len, output.length - outPos);
        System.arraycopy(output, start, output, outPos, n);
        outPos += n;
        return true;
    }

    public final byte[] decode(byte[] src, int offset, byte[] dst, int height) {
        if (src.length - offset > 1 && src[offset] == 0 && src[offset + 1] == 1)
            throw new UnsupportedOperationException("TIFFLZWDecoder0");

        resetTable();
        data     = src;
        rowCount = height;
        output   = dst;
        inPos    = offset;
        outStart = 0;
        outPos   = 0;
        bitBuffer = 0;
        bitCount = 0;

        int newCode;
        int oldCode = -1;

        final int dstLen = dst.length;
        while (outPos != dstLen) { // until end of data or dst full
            newCode = readCode();
            int offLast = outPos;
            if (newCode == 257) // EOI
                break;
            else if (newCode == 256) {
                // Reset Table
                nextCode = 258;
                codeBits = 9;
                oldCode = readCode();
                if (oldCode == 257) { // EOI
                    break;
                }
                if (oldCode > 255) { // first code after a reset must be a byte
                    break;
                }
                output[outPos++] = (byte)oldCode;
                continue;
            } else if (oldCode < 0) {
                // no previous code yet, only an actual byte is possible
                if (newCode > 255)
                    break;
                output[outPos++] = (byte)newCode;
                oldCode = newCode;
                continue;
            } else if (newCode < nextCode) {
                if (newCode < 256) { // Actual byte in buffer, not string offset
                    output[outPos++] = (byte)newCode;
                } else {
                    // Not an actual byte, so get byte at offset (starting index 258)
                    // from string table and write it to output buffer
                    if (!writeString(newCode))
                        break;
                }
                // Put oldCode+newCode String on string table
                if (nextCode < 4096) {
                    codeOffsets[nextCode] = offLast - codeLengths[oldCode];
                    codeLengths[nextCode] = codeLengths[oldCode] + 1;
                }
            } else {
                if (newCode != nextCode)
                    break;
                // Put oldCode+oldCode.charAt(0)
                if (oldCode < 256) { // Actual byte in buffer, not string offset
                    output[outPos++] = (byte)oldCode;
                } else {
                    if (!writeString(oldCode))
                        break;
                }
                if (outPos < dstLen)
                    output[outPos++] = output[offLast];
                // Put oldCode+oldCode.charAt(0) String on string table
                if (nextCode < 4096) {
                    codeOffsets[nextCode] = offLast;
                    codeLengths[nextCode] = codeLengths[oldCode] + 1;
                }
            }
            oldCode = newCode;
            if (nextCode < 4096)
                nextCode++;
            if (nextCode == 511) {
                codeBits = 10;
            } else if (nextCode == 1023) {
                codeBits = 11;
            } else if (nextCode == 2047) {
                codeBits = 12;
            }
        }

        if (predictor == 2) // horizontal differencing
            undoHorizontalDifferencing();

        return output;
    }

}
