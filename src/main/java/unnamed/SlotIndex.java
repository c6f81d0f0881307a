/*
 * Maps slot numbers to a chain block and an offset, using a chain of primary-table blocks rooted
 * at the header's slot root. The constructor loads the whole chain once. getSlot appends blocks
 * when a slot lies past the chain's end, raises the header size to match, and caches one Slot per
 * index.
 */
package unnamed;

import java.io.IOException;

final class SlotIndex extends TableBase {
    IntList chain = new IntList();
    Slot[] slots = null;
    PagedTable secondaryTable;
    BlockCache blockCache;
    ChainTable primaryTable;

    SlotIndex(Storage storage)
            throws IOException {
        this.init(storage);
        this.secondaryTable = storage.getSecondaryTable();
        this.blockCache = storage.getBlockCache();
        this.primaryTable = storage.getPrimaryTable();

        // Reserves room for the chain list up front from the storage size, with 64 blocks to
        // spare.
        this.chain.ensureCapacity((storage.getSize() >> this.chainShift) + 64);
        this.primaryTable.forEachInChain(this.header.getSlotRoot(), this.chain);
    }

    public final Slot getSlot(int index) throws IOException {
        int requiredBytes = index + 1 << this.slotShift;
        if (this.chain.size() << this.chainShift < requiredBytes) {
            // Rounds up to whole blocks; for example, with slotShift 4, chainShift 9 and blockSize
            // 512, index 40 needs 656 bytes, so (656 + 511) >> 9 = 2 blocks.
            int requiredBlocks = requiredBytes + this.blockSize - 1 >> this.chainShift;
            // Extend the chain until it covers the requested slot
            while (this.chain.size() < requiredBlocks) {
                int newBlock = this.primaryTable.allocate();
                if (this.chain.empty()) {
                    this.header.setSlotRoot(newBlock);
                } else {
                    this.primaryTable.writeValue(this.chain.last(), newBlock);
                }
                this.chain.add(newBlock);
            }
            int totalBytes = this.chain.size() << this.chainShift;
            // The header size only grows here, never shrinks.
            if (totalBytes > this.header.getSize()) {
                this.header.setSize(totalBytes);
            }
        }

        if (this.slots == null || this.slots.length <= index) {
            int required = index + 1;
            int slotsLength;
            if (this.slots != null) {
                slotsLength = this.slots.length;
            } else {
                slotsLength = 0;
            }
            if (slotsLength < required) {
                // The new array takes the larger of the needed length and 1.5 times the old
                // length, and is at least 32 long.
                int grown = slotsLength + (slotsLength >> 1);
                if (grown >= required) {
                    required = grown;
                }
                Slot[] newSlots = new Slot[required >= 32 ? required : 32];
                if (this.slots != null) {
                    System.arraycopy(this.slots, 0, newSlots, 0, this.slots.length);
                }
                this.slots = newSlots;
            }
        }

        Slot slot = this.slots[index];
        if (slot == null) {
            int position = index << this.slotShift;
            //obtain absolute allocated block index
            int start = this.chain.get(position >> this.chainShift);
            // The mask gives the offset within the block when blockSize is a power of two.
            int offset = this.blockSize - 1 & position;
            slot = new Slot(index, start, offset);
            this.slots[index] = slot;
        }

        return slot;
    }
}
