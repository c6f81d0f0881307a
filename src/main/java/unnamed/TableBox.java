/*
 * Holds an 8-byte header and a body, then decodes the body into two parallel arrays of entries.
 * The body starts with a short count, and each pair is a key with data decoded by the first code
 * table, then a key with data decoded by the second. Versions 5 and up put two extra bytes before
 * each pair. Decoding failures are caught and printed, so a malformed body leaves the arrays null
 * or partly filled.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class TableBox extends BoxBase {
    private EntryDecoder[] entriesSecond;
    private ReferenceTable referenceTable;
    private EntryDecoder[] entriesFirst;
    private byte[] header;
    private byte[] data;
    private static long BOX_TYPE;

    static {
        TableBox.BOX_TYPE = 0xFA3L;
    }

    protected TableBox(DataReader source, final int offset, final int size) {
        this.header = new byte[8];
        this.data = new byte[Math.max(size - 8, 0)];
        try {
            source.read(this.header);
            source.read(this.data);
        }
        catch (IOException e) {
            final int error = ErrorCodes.ERROR;
            this.errors.reportError();
        }
        try {
            this.init();
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    protected TableBox(ByteBuffer buffer, final int offset, final int size) {
        this.header = new byte[8];
        ((Buffer) buffer).position(offset);
        buffer.get(this.header, 0, 8);
        this.data = new byte[Math.max(0, Math.min(size - 8, buffer.limit() - offset - 8))];
        ((Buffer) buffer).position(offset + 8);
        buffer.get(this.data, 0, this.data.length);
        try {
            this.init();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected TableBox(byte[] data, final int offset, final int size) {
        this.header = new byte[8];
        System.arraycopy(data, offset, this.header, 0, 8);
        this.data = new byte[Math.max(0, Math.min(size - 8, data.length - offset - 8))];
        System.arraycopy(data, offset + 8, this.data, 0, this.data.length);
        try {
            this.init();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {

        // The version is the first header short shifted right by four, so the header must be
        // filled before init runs.
        final int version = this.getVersion();
        int cursor = 2;
        short count = ByteUtils.readShort(this.data, 0);
        // A negative count makes array creation throw, which the constructors' catch absorbs,
        // leaving both arrays null.
        this.entriesFirst = new EntryDecoder[count];
        this.entriesSecond = new EntryDecoder[count];
        short n = 0;
        // Each decode returns how many bytes it used, and that moves the cursor. For example, with
        // version 5 and count 1 the pair starts at 2 and the key sits at 4. The first entry
        // decodes from 8, and if it uses 6 bytes the second key is at 14 and its entry starts at
        // 18.
        while (n < count) {
            if (version >= 5) {
                final byte[] data = this.data;
                cursor += 2;
            }
            int key_1 = ByteUtils.readInt(this.data, cursor);
            int n2 = cursor + 4;
            final EntryDecoder entry_1 = new EntryDecoder(0);
            final int size = entry_1.decode(key_1, CodeTables.TABLE_A, this.data, n2);
            n2 += size;
            this.entriesFirst[n] = entry_1;
            int key_2 = ByteUtils.readInt(this.data, n2);
            final int n3 = n2 + 4;
            final EntryDecoder entry_2 = new EntryDecoder(0);
            final int size2 = entry_2.decode(key_2, CodeTables.TABLE_B, this.data, n3);
            cursor = n3 + size2;
            this.entriesSecond[n] = entry_2;
            ++n;
        }
    }

    /**
     * Sets the table references.
     *
     * @param table is the references
     */
    public final void setReferenceTable(final ReferenceTable table) {
        this.referenceTable = table;
    }

    @Override
    public final long getBoxType() {
        return TableBox.BOX_TYPE;
    }

    public final int getVersion() {
        return ByteUtils.readShort(this.header, 0) >> 4;
    }

    /**
     * Null until setReferenceTable is called, since no constructor sets it.
     */
    public final ReferenceTable getReferenceTable() {
        return this.referenceTable;
    }

    public final EntryDecoder[] getEntriesSecond() {
        return this.entriesSecond;
    }

    public final EntryDecoder[] getEntriesFirst() {
        return this.entriesFirst;
    }
}
