/*
 * List of six-int records, read from a stream as consecutive 24-byte blocks. A two-int header is
 * set separately, and the getter returns null outside the list.
 */
package unnamed;

import java.util.ArrayList;

public final class StructTable {
    public final ArrayList<Record> records = new ArrayList<>();
    public final int[] header = new int[2];

    public StructTable() {
    }

    public StructTable(StreamReader someReader, int pos, int len) {
        // Eight bytes are excluded before dividing, so len 56 gives (56-8)/24 = 2 records.
        int count = (len - 8) / 24;
        int offset = pos;

        for (int index = 0; index < count; ++index) {
            // Each Record seeks to its own offset, so reads do not depend on where the previous
            // one stopped.
            this.records.add(new Record(someReader, offset));
            offset += 24;
        }

    }

    public final Record getRecord(int index) {
        return index >= 0 && index < this.records.size() ? this.records.get(index) : null;
    }

    public final void setHeader(int first, int second) {
        this.header[0] = first;
        this.header[1] = second;
    }

    /**
     * Inner class, so each Record is tied to a StructTable instance.
     */
    public final class Record {
        public int value1;
        public int value2;
        public int value3;
        public int value4;
        public int value5;
        public int value6;

        public Record() {
        }

        public Record(StreamReader somerReader, int pos) {
            somerReader.seek(pos);
            this.value1 = somerReader.readInt();
            this.value2 = somerReader.readInt();
            this.value3 = somerReader.readInt();
            this.value4 = somerReader.readInt();
            this.value5 = somerReader.readInt();
            this.value6 = somerReader.readInt();
        }

        @Override
        public final boolean equals(Object val) {
            // Equal only when all six values match.
            Record obj = (Record) val;
            return this.value1 == obj.value1 && this.value2 == obj.value2 && this.value3 == obj.value3 && this.value4 == obj.value4 && this.value5 == obj.value5 && this.value6 == obj.value6;
        }
    }
}
