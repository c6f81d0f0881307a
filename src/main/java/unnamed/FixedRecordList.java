/*
 * Reads a table of 18-byte records from a stream position and keeps each one's bytes, which
 * serialize copies back into a buffer; totalSize is the byte count the records take.
 */
package unnamed;

import java.util.ArrayList;

/** A table-stream table of 18-byte records, kept as read. */
public final class FixedRecordList {
    public int totalSize;
    public ArrayList<Record> records = new ArrayList<Record>();

    public FixedRecordList(StreamReader someReader, int pos, int length) {
        someReader.seek(pos);
        // Only whole records are read: a length of 40 gives 2 records and totalSize 36.
        for (int i = 0; i < length / 18; i++) {
            byte[] bytes = new byte[18];
            someReader.readFully(bytes);
            this.records.add(new Record(bytes));
        }
        this.totalSize = this.records.size() * 18;
    }

    public static final class Record {
        private final byte[] bytes;

        public Record(byte[] bytes) {
            this.bytes = bytes;
        }

        public final void serialize(byte[] buffer, int offset) {
            System.arraycopy(this.bytes, 0, buffer, offset, this.bytes.length);
        }
    }
}
