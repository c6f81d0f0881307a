/*
 * Table of count+1 int positions followed by count fixed-size items; entry i spans from position i
 * to position i+1 and carries itemSize bytes. One constructor parses everything from a byte array.
 * Another only records where the table lies in a stream, so readItem can fetch entries on demand.
 * The item-size constructor starts an empty list for addItem and toByteArray.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class OffsetTable {
    private ArrayList<BlockDescriptor> items;
    private int itemSize;
    public int _count;
    private int baseOffset;
    private StreamReader source;

    public OffsetTable(int itemSize) {
        this.items = new ArrayList<>();
        this.itemSize = itemSize;
    }

    public OffsetTable(StreamReader source, int baseOffset, int size, int itemSize) throws IOException {
        // Each entry costs a 4-byte position plus itemSize bytes, and one extra position closes
        // the table; 22 bytes with 2-byte items hold (22-4)/6 = 3 entries.
        this._count = (size - 4) / (itemSize + 4);
        this.itemSize = itemSize;
        this.baseOffset = baseOffset;
        this.source = source;
    }

    public OffsetTable(byte[] bytes, int offset, int size, int itemSize) {
        this._count = (size - 4) / (itemSize + 4);
        this.itemSize = itemSize;

        this.items = new ArrayList<>(this._count);

        for(int itemCount = 0; itemCount < this._count; ++itemCount) {
            int start = ByteEncoder.getInt(bytes, (itemCount << 2) + offset);
            int end = ByteEncoder.getInt(bytes, (itemCount + 1 << 2) + offset);
            byte[] descBytes = new byte[this.itemSize];
            System.arraycopy(bytes, this.itemOffset(itemCount) + offset, descBytes, 0, this.itemSize);
            BlockDescriptor descriptor = new BlockDescriptor(start, end, descBytes);
            this.items.add(descriptor);
        }

    }

    /**
     * Items begin after all count+1 positions; with 3 entries and 2-byte items, item 1 starts at
     * 16 + 2 = 18.
     */
    private int itemOffset(int index) {
        return (this._count + 1) * 4 + this.itemSize * index;
    }

    public final BlockDescriptor readItem(int index) throws IOException {
        StreamReader reader = this.source;
        int base = this.baseOffset;
        // Every field is reached by its own seek, so the stream position before the call does not
        // matter.
        reader.seek((index << 2) + base);
        int start = reader.readInt();
        reader.seek((index + 1 << 2) + base);
        int end = reader.readInt();
        byte[] data = new byte[this.itemSize];
        reader.seek(base + this.itemOffset(index));
        reader.read(data, 0, this.itemSize);
        BlockDescriptor descriptor = new BlockDescriptor(start, end, data);
        return descriptor;
    }

    public final void addItem(BlockDescriptor item) {
        this.items.add(item);
    }

    public final byte[] toByteArray() {
        int count = this.items.size();
        // The shift applies last, giving (count + 1) * 4 bytes of positions.
        int dataOffset = count + 1 << 2;
        byte[] bytes = new byte[count * this.itemSize + dataOffset];
        BlockDescriptor item = null;

        for(int index = 0; index < count; ++index) {
            item = this.items.get(index);
            ByteEncoder.putInt(bytes, index * 4, item.getStart());
            System.arraycopy(item.getBytes(), 0, bytes, this.itemSize * index + dataOffset, this.itemSize);
        }

        // The closing position is the end of the last item; an empty table yields 4 zero bytes.
        if (item != null) {
            ByteEncoder.putInt(bytes, count * 4, item.getEnd());
        }
        return bytes;
    }
}
