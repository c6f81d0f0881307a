/*
 * Holds a value count, five more header ints and an int array. It is either read from a stream as
 * a 24-byte header followed by count ints, or built from an Integer list.
 */
package unnamed;

import java.util.ArrayList;

public final class IntArrayTable {
    public int count = 0;
    public int stride = 4;
    public int alignment = 8;
    public int defaultValue = 229;
    public int defaultValue2 = 0;
    public int lastIndex = 0;
    public int[] values;

    public IntArrayTable(int count) {
        this.count = count;
        this.values = new int[count];
    }

    public IntArrayTable(StreamReader someReader, int pos, int length) {
        // A zero length leaves values null and the header fields at their initial values.
        if (length != 0) {
            someReader.seek(pos);
            this.count = someReader.readInt();
            this.stride = someReader.readInt();
            this.alignment = someReader.readInt();
            this.defaultValue = someReader.readInt();
            this.defaultValue2 = someReader.readInt();
            this.lastIndex = someReader.readInt();
            // The long multiply keeps a huge count from overflowing, and the count must fit in the
            // remaining stream at 4 bytes per value.
            if (this.count < 0 || (long) this.count * 4 > someReader.available()) {
                throw new IllegalStateException("Invalid value count: " + this.count);
            }
            this.values = new int[this.count];

            for (int index = 0; index < this.count; ++index) {
                this.values[index] = someReader.readInt();
            }

        }
    }

    public final void setValues(ArrayList<Integer> list) {
        this.count = list.size();
        this.values = new int[this.count];

        for (int count = 0; count < this.count; count++) {
            this.values[count] = list.get(count);
        }

        // lastIndex is the index of the final value, -1 for an empty list.
        this.lastIndex = this.count - 1;
    }
}
