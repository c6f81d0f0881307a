/*
 * Fixed-size int array, read from a stream or sized by init. Its getter returns -1 out of range,
 * and its writer serializes the first _count values at 4 bytes each.
 */
package unnamed;

import java.io.IOException;

public final class IntArray {
    public int _count;
    public int[] values;

    public IntArray() {
    }

    public IntArray(StreamReader someReader, int pos, int length) {
        someReader.seek(pos);
        // A remainder under 4 bytes is dropped, so a length of 10 yields 2 values.
        this._count = length / 4;
        this.values = new int[this._count];

        for (int count = 0; count < this._count; ++count) {
            this.values[count] = someReader.readInt();
        }

    }

    public final int valueAt(int index) {
        return index >= 0 && index < this._count ? this.values[index] : -1;
    }

    public final void writeTo(DocStream stream) throws IOException {
        if (this._count > 0) {
            // Four bytes per value: 3 values give a 12-byte buffer, and nothing is written when
            // _count is 0.
            byte[] vals = new byte[this._count << 2];
            int index = 0;

            for (int item = 0; item < this._count; ++item) {
                ByteEncoder.putInt(vals, index, this.values[item]);
                index += 4;
            }

            stream.write(vals);
        }

    }

    public final int getSize() {
        return this.values.length;
    }

    public final void setValue(int index, int value) {
        if (index >= 0 && index < this._count) {
            this.values[index] = value;
        } else {
            this.values[index] = value;
        }

    }

    public final void init(int val) {
        this._count = val;
        this.values = new int[this._count];
    }
}
