/*
 * Ranged property holding bytes in a ByteBuffer2. At construction the bytes are checked, and if
 * they are an indirect reference they are replaced with bytes read from the given reader, whose
 * offset is kept as recordId; otherwise recordId stays -1.
 */
package unnamed;

import java.io.IOException;

public final class StreamRecord extends RangedProperty {
    private int recordId;

    public StreamRecord(int start, int end, Mapper mapper, ByteBuffer2 data, StreamReader someReader) throws IOException {
        super(start, end, mapper, data);
        // recordId is set before parsing, so a value that is not indirect keeps -1.
        recordId = -1;
        ByteBuffer2 resolved = this.parseHeader(data, someReader);
        if (resolved != null) {
            this.value = resolved;
        }

    }

    public StreamRecord(int start, int end, Mapper mapper, byte[] data, StreamReader someReader) throws IOException {
        super(start, end, mapper, new ByteBuffer2(data));
        this.recordId = -1;
        ByteBuffer2 resolved = this.parseHeader(new ByteBuffer2(data), someReader);
        if (resolved != null) {
            this.value = resolved;
        }

    }

    // An 8-byte property whose operation is 69 or 70 with size code 3 points into the reader;
    // the real bytes are read from there, keeping the first two bytes of the original.
    private ByteBuffer2 parseHeader(ByteBuffer2 buffer, StreamReader reader) throws IOException {
        byte[] bytes = buffer.data;
        // A null reader or any length other than 8 leaves the original bytes in place.
        if (bytes.length == 8 && reader != null) {
            BitReader bitReader = new BitReader();
            bitReader.load(bytes, 2);
            if (bitReader.getOperation() == 69 || bitReader.getOperation() == 70) {
                if (bitReader.getSizeCode() == 3) {
                    int offset = bitReader.getOperand();
                    reader.seek(offset);
                    // The result is the two kept bytes plus a run whose length is the unsigned
                    // short stored at the offset, so a stored 5 gives 7 bytes.
                    int length = reader.readUShort();
                    byte[] result = new byte[length + 2];
                    result[0] = bytes[0];
                    result[1] = bytes[1];
                    reader.read(result, 2, length);
                    this.recordId = offset;
                    return new ByteBuffer2(result);
                }
            }
        }

        return null;
    }

    public final byte[] getBytes() {
        return ((ByteBuffer2) this.value).data;
    }

    public final ByteBuffer2 getData() {
        return (ByteBuffer2) this.value;
    }

    public final short getShortValue() {
        byte[] bytes = this.getBytes();
        // Empty bytes give 0 and a single byte is widened; longer arrays go through
        // ByteEncoder.toShort.
        return bytes.length == 0 ? 0 : (bytes.length == 1 ? ByteEncoder.getByte(bytes, 0) : ByteEncoder.toShort(bytes));
    }
}
