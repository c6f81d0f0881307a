/*
 * Copies a whole box, header included, into a byte array and reports as its type the long read
 * from that array at index 2, where the header holds the type code.
 */
package unnamed;

import java.io.IOException;

public final class RawDataBox extends BoxBase
{
    private byte[] data;
    private long tagValue;

    protected RawDataBox(final DataReader source, final int offset, final int size) {
        // A negative size gives an empty array rather than an exception.
        this.data = new byte[(size < 0) ? 0 : size];
        try {
            source.read(this.data);
        }
        catch (IOException e) {
            final int error = ErrorCodes.ERROR;
            this.errors.reportError();
        }
        this.tagValue = ByteUtils.readLong(this.data, 2);
    }

    protected RawDataBox(final byte[] data, final int offset, final int size) {
        final int n = (size < 0) ? 0 : size;
        this.data = new byte[n];
        System.arraycopy(data, offset, this.data, 0, n);
        this.tagValue = ByteUtils.readLong(this.data, 2);
    }

    @Override
    public final long getBoxType() {
        return this.tagValue;
    }
}
