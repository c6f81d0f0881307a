/*
 * Manages a table of int entries that link slots into chains: each entry holds the next slot of
 * its chain, -2 where a chain ends and -1 where the entry is free. Entries live in blocks found
 * through the free map, so a slot is split by chainBlockOf and entryOffsetOf into a free-map index
 * and a position in that block. readNext and writeValue touch one entry each, forEachInChain
 * follows links, and allocate hands out free entries. The cursor carries the allocation scan
 * position from one allocate call to the next.
 */
package unnamed;

import java.io.IOException;

// Entry values: -1 marks a free entry, -2 ends a chain.
final class ChainTable extends TableBase {
    /**
     * Keeps its current block locked between allocate calls, so the next call resumes scanning
     * where the last one stopped instead of starting at block 0.
     */
    ChainTable.Cursor2 cursor = new ChainTable.Cursor2();
    BlockCache blockCache;
    FreeMap freeMap;

    public ChainTable(Storage storage) {
        super.init(storage);
        blockCache = storage.getBlockCache();
        freeMap = storage.getFreeMap();
    }

    /**
     * Fetches the block that holds the slot's entry, reads the entry's 4-byte int at offset times
     * four, and releases the block's lock before returning the next slot.
     */
    public final int readNext(int slot) throws IOException {
        int idx = chainBlockOf(slot);
        int blockIdx = freeMap.getEntry(idx);

        int offset = entryOffsetOf(slot);
        CachedBlock block = blockCache.getBlock(blockIdx);
        int next = IntBytes.readInt(block.content, offset << 2);
        block.unlock();

        return next;
    }

    /**
     * Appends the start slot and each following slot until an entry reads -2; a start of -2
     * appends nothing.
     */
    public final void forEachInChain(int slot, IntList targetList) throws IOException {
        while (slot != -2) {
            targetList.add(slot);
            slot = readNext(slot);
        }
    }

    /**
     * Returns a slot whose entry now reads -2, so the slot is a one-entry chain. The scan checks
     * the rest of the cursor's block, then later free-map blocks, and wraps to block 0 once; only
     * when no -1 entry is found does it add a block.
     */
    public final int allocate() throws IOException {
        int entriesPerBlock = this.entriesPerBlock;
        int slot;

        // A scan that does not start at block 0 wraps to it once before the table grows.
        boolean wrapped = this.cursor.block == null;
        if (wrapped && this.freeMap.getCapacity() > 0 && this.freeMap.getEntry(0) != -1) {
            this.cursor.set(0, this.blockCache.getBlock(this.freeMap.getEntry(0)), 0);
        }

        while (this.cursor.block != null) {
            while (this.cursor.offset < entriesPerBlock) {
                if (IntBytes.readInt(this.cursor.block.content, this.cursor.offset << 2) == -1) {
                    // The slot number joins the free-map index and the entry position; for
                    // example, with blockShift 8, block index 2 and offset 5 give 2 * 256 + 5 =
                    // 517.
                    slot = (this.cursor.blockIndex << this.blockShift) + this.cursor.offset;
                    // Writing -2 takes the entry out of the free pool, and the dirty flag makes
                    // the cache keep the change.
                    ByteArrays.setEntry(this.cursor.block.content, this.cursor.offset, -2);
                    this.cursor.block._dirty = true;

                    this.cursor.offset++;
                    return slot;
                }

                this.cursor.offset++;
            }

            if (this.cursor.block != null) {
                this.cursor.block.unlock();
            }

            this.cursor.block = null;

            // The next freeMap index is tried, or index 0 once if the scan has not wrapped yet. If
            // it is past capacity or holds -1, the cursor stays null, the loop ends, and the table
            // grows below.
            int blockIndex = this.cursor.blockIndex + 1;
            if (!wrapped && (blockIndex >= this.freeMap.getCapacity() || this.freeMap.getEntry(blockIndex) == -1)) {
                wrapped = true;
                blockIndex = 0;
            }
            if (blockIndex < this.freeMap.getCapacity()) {
                int allocatedBlock = this.freeMap.getEntry(blockIndex);
                if (allocatedBlock != -1) {
                    this.cursor.blockIndex = blockIndex;
                    this.cursor.block = this.blockCache.getBlock(allocatedBlock);
                    this.cursor.offset = 0;
                }
            }
        }

        int freeMapCapacity = this.freeMap.getCapacity();
        int headerBlockCount = this.header.getBlockCount();
        // When the header's block count equals the free map's capacity, the free map itself is
        // grown with reserve before a new table block is set up; otherwise a free-map entry of -1
        // receives the new block.
        if (headerBlockCount == freeMapCapacity) {
            int firstSlot = headerBlockCount * entriesPerBlock;
            int secondSlot = firstSlot + 1;

            CachedBlock firstBlock = this.blockCache.getBlock(firstSlot);
            this.blockCache.attach(firstBlock);

            CachedBlock secondBlock = this.blockCache.getBlock(secondSlot);
            this.freeMap.reserve(firstBlock);

            ByteArrays.setNext(firstBlock.content, 0, secondSlot);

            byte[] content = secondBlock.content;
            ByteArrays.fillRange(content, 0, entriesPerBlock, -1);
            ByteArrays.setEntry(content, 0, 0xFFFFFFFC);
            ByteArrays.setEntry(content, 1, 0xFFFFFFFD);

            this.header.setBlockCount(headerBlockCount + 1);

            // The cursor starts at offset 3, past the three entries written just above.
            this.cursor.set(this.freeMap.getCapacity() - (this.entriesPerBlock - 1), secondBlock, 3);

            ByteArrays.setEntry(content, 2, -2);
            slot = secondSlot + 1;

        } else {
            int blockIndex;
            // Stops at the first free-map entry of -1; if none is found, blockIndex ends equal to
            // the capacity.
            for (blockIndex = 0; blockIndex < freeMapCapacity; blockIndex++) {
                int index1 = this.freeMap.getEntry(blockIndex);
                if (index1 == -1) {
                    break;
                }
            }

            slot = headerBlockCount << this.blockShift;

            CachedBlock secondBlock = this.blockCache.getBlock(slot);
            this.blockCache.attach(secondBlock);

            ByteArrays.fillRange(secondBlock.content, 0, entriesPerBlock, -1);

            this.freeMap.setEntry(blockIndex, slot);
            this.header.setBlockCount(headerBlockCount + 1);


            writeValue(slot, 0xFFFFFFFD);
            this.cursor.set(blockIndex, secondBlock, 2);
            // The returned slot, one past the new block's first slot, is marked -2 as the end of
            // its chain; cursor offset 2 makes the next scan start after both entries.
            writeValue(slot + 1, -2);
            ++slot;
        }

        return slot;
    }

    /**
     * Sets the dirty flag before unlocking so the cache knows the block has changed.
     */
    public final void writeValue(int slot, int value) throws IOException {
        int idx = chainBlockOf(slot);
        int blockIdx = freeMap.getEntry(idx);

        int offset = entryOffsetOf(slot);
        CachedBlock block = blockCache.getBlock(blockIdx);
        ByteArrays.setEntry(block.content, offset, value);

        block._dirty = true;
        block.unlock();
    }

    /**
     * Holds the block being scanned, its free-map index and the next entry to test; set unlocks
     * any block it held before, so the cursor holds at most one lock.
     */
    static final class Cursor2 {
        CachedBlock block = null;
        int blockIndex = -1;
        int offset = -1;

        final void set(int blockIndex, CachedBlock block, int offset) {
            if (this.block != null) {
                this.block.unlock();
            }
            this.blockIndex = blockIndex;
            this.block = block;
            this.offset = offset;
        }
    }
}
