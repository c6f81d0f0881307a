/*
 * Growable int list that can be filled from a stream or appended to. It is read with -1 for
 * out-of-range indexes and written back as 4 bytes per value.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class IntList2 {
    private ArrayList<Integer> values= new ArrayList<>();

    public IntList2() {
    }

    public IntList2(StreamReader someReader, int pos, int size) {
        if (size > 0) {
            someReader.seek(pos);
            // Only whole 4-byte values are read, so size 7 reads one int.
            int len = size / 4;

            for (int index = 0; index < len; ++index) {
                this.values.add(someReader.readInt());
            }
        }

    }

    public final int valueAt(int index) {
        return index >= 0 && index < this.values.size() ? this.values.get(index): -1;
    }

    public final void writeTo(DocStream stream) throws IOException {
        // Nothing is written for an empty list, not even a zero-length array.
        if (this.values.size() > 0) {
            int len = this.values.size();
            byte[] vals = new byte[len << 2];
            int index = 0;

            for (int item = 0; item < len; ++item) {
                ByteEncoder.putInt(vals, index, this.values.get(item));
                index += 4;
            }

            stream.write(vals);
        }

    }

    public final void add(Integer val) {
        this.values.add(val);
    }
}
