/*
 * Hands out adjoining blocks of 1024 ids starting at 2048: the first call returns 2048 to 3072,
 * the next 3072 to 4096, and each block's end equals the next block's start.
 */
package unnamed;

public final class IdAllocator {
    final int blockSize = 1024;
    private int nextStart = 2048;

    public final IdBlock allocateBlock() {
        int start = this.nextStart;
        int end = start + this.blockSize;
        IdBlock block = new IdBlock(start, end);
        this.nextStart = end;
        return block;
    }

    public final class IdBlock {
        public int start;
        public int end;

        public IdBlock(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
