/*
 * Stores int entries in pages, each page one block, with the pages linked as a chain in the
 * primary table. Each call rebuilds the page list by walking that chain from the header's chain
 * head, then maps an entry index to a page and a position in it. allocate reuses an entry reading
 * -1 or appends a new page, marking the taken entry -2.
 */
package unnamed;

import java.io.IOException;

final class PagedTable extends TableBase {
    BlockCache blockCache;
    ChainTable primaryTable;
    PagedTable(Storage storage) {
        super.init(storage);
        this.blockCache = storage.getBlockCache();
        this.primaryTable = storage.getPrimaryTable();
    }

    final int readValue(int slot) throws IOException {
        IntList pagedTableList = new IntList();
        int chainHead = this.header.getChainHead();
        this.primaryTable.forEachInChain(chainHead, pagedTableList);

        int blockBytes = this.header.getBlockBytes();
        // Each page holds blockBytes / 4 ints; for example, with 512-byte blocks a page has 128
        // entries, so slot 300 is page 2, position 44.
        int pageSize = blockBytes / 4;

        int blockIdx = slot / pageSize;
        int offset = slot % pageSize;

        int idx = pagedTableList.get(blockIdx);
        CachedBlock block = this.blockCache.getBlock(idx);
        block.unlock();

        return IntBytes.readInt(block.content, offset << 2);
    }


    /**
     * Scans the pages in chain order and returns the first entry that reads -1, as page * entries
     * per page + position. If none is free, it links a newly allocated primary block after the
     * last page, or records it as the paged root when there are no pages.
     */
    final int allocate() throws IOException {
        int blockBytes = this.header.getBlockBytes();
        int someSize = blockBytes / 4;

        IntList pagedTableList = new IntList();
        int chainHead = this.header.getChainHead();
        this.primaryTable.forEachInChain(chainHead, pagedTableList);

        for (int i = 0; i < pagedTableList.size(); i++) {
            int blockAddr = pagedTableList.get(i);
            CachedBlock curBlock = this.blockCache.getBlock(blockAddr);

            for (int j = 0; j < someSize; j++) {
                if (IntBytes.readInt(curBlock.content, j << 2) == -1) {
                    ByteArrays.setEntry(curBlock.content, j, -2);
                    curBlock._dirty = true;
                    curBlock.unlock();

                    return i * someSize + j;
                }
            }

            curBlock.unlock();
        }

        //allocate new block
        int primaryBlock = this.primaryTable.allocate();
        if (pagedTableList.empty()) {
            this.header.setPagedRoot(primaryBlock);
        } else {
            this.primaryTable.writeValue(pagedTableList.last(), primaryBlock);
        }

        pagedTableList.add(primaryBlock);
        this.header.setPagedSize(pagedTableList.size());

        CachedBlock block = this.blockCache.getBlock(primaryBlock);
        ByteArrays.fillRange(block.content, 0, someSize, -1);
        ByteArrays.setEntry(block.content, 0, -2);
        block.unlock();

        // The new page's first entry is the one returned; for example, with 3 pages of 128 entries
        // it returns 256.
        return (pagedTableList.size() - 1) * someSize;
    }

    final void writeValue(int slot, int value) throws IOException {
        IntList pagedTableList = new IntList();
        int chainHead = this.header.getChainHead();
        this.primaryTable.forEachInChain(chainHead, pagedTableList);

        int blockBytes = this.header.getBlockBytes();
        int pageSize = blockBytes / 4;

        int blockIdx = slot / pageSize;
        int offset = slot % pageSize;

        int idx = pagedTableList.get(blockIdx);
        CachedBlock block = this.blockCache.getBlock(idx);
        ByteArrays.setEntry(block.content, offset, value);

        block.unlock();
        block._dirty = true;
    }
}
