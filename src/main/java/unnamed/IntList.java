/*
 * Stores ints in a growing array of 256-int blocks. blockCount includes the last, partly filled
 * block, and lastBlockSize is how full that block is. An index splits into block = index >> 8 and
 * position = index & 255.
 */
package unnamed;

final class IntList {
    private final int blockBits;
    private final int BLOCK_SIZE;
    int[][] blocks;
    int blockCount;
    int lastBlockSize;

    public IntList() {
        this.blockBits = 8;
        this.BLOCK_SIZE = 256;
        this.blocks = new int[4][];
        this.blockCount = 1;
        this.lastBlockSize = 0;

        this.blocks[0] = new int[256];
    }

    private final void ensureBlocks(int capacity) {
        if (capacity > this.blocks.length) {
            int[][] newBlocks = new int[capacity][];
            System.arraycopy(this.blocks, 0, newBlocks, 0, this.blocks.length);
            this.blocks = newBlocks;
        }

    }

    public final void add(int value) {
        if (this.lastBlockSize >= 256) {
            int expandingValue = this.blockCount >> 1;
            // The outer array grows by half the block count, at least 8; for example, at 4 blocks
            // ensureBlocks(12) runs.
            int newSize = (expandingValue > 8 ? expandingValue : 8) + this.blockCount;

            this.ensureBlocks(newSize);
            this.blockCount++;
            this.lastBlockSize = 0;
            this.blocks[this.blockCount - 1] = new int[256];
        }

        this.blocks[this.blockCount - 1][this.lastBlockSize++] = value;
    }

    public final void ensureCapacity(int capacity) {
        // Converts an element count to whole blocks, for example 300 to (300 + 255) >> 8 = 2, and
        // only sizes the outer array.
        this.ensureBlocks(capacity + 256 - 1 >> 8);
    }

    public final int last() {
        // Needs at least one element; on an empty list the position is -1.
        return this.blocks[this.blockCount - 1][this.lastBlockSize - 1];
    }

    public final boolean empty() {
        return this.blockCount < 2 && this.lastBlockSize == 0;
    }

    public final int get(int index) {
        return this.blocks[index >> 8][index & 255];
    }

    public final int size() {
        return (this.blockCount - 1 << 8) + this.lastBlockSize;
    }
}
