/*
 * Carves variable-size blocks out of one memory-mapped file. The constructor maps a file of the
 * given size, and allocate returns a block's data offset. write and getBuffer reach that data
 * through the same mapped buffer, and remove marks the block free for reuse. Blocks are laid end
 * to end from offset 0, each behind a five-byte MmapBlock header, so allocate can step from one
 * header to the next by the stored size; the public methods are synchronized because they all move
 * the one buffer's position.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public class MmapPool {
    String filePath;
    FileChannel channel;
    private MappedByteBuffer buffer;
    /**
     * Maps each returned data offset to the header-inclusive size requested for it.
     */
    HashMap<Integer, Integer> allocated;
    /**
     * End of the last appended block; the next new block's header goes here.
     */
    int tailOffset;
    /**
     * Bytes appended so far; reused blocks do not add to it.
     */
    int usedBytes;
    int capacity;
    /**
     * Offset where the first-fit scan in allocate begins.
     */
    int scanStart;
    private boolean initialized;
    private static MmapPool instance;
    public MmapPool(String fileName, int size) {
        try {

            StringBuffer filePathBuffer;
            // With external storage mounted, the pool lives in DocSuite/pool under its root;
            // otherwise it goes in a pool folder under the backup root.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                filePathBuffer = new StringBuffer(Environment.getExternalStorageDirectory().toString());
                filePathBuffer.append("/DocSuite/pool");
            }
            else {
                filePathBuffer = new StringBuffer(PresentationStorage.getInstance().getBackupRoot()+"/pool");
            }

            String parentPath = filePathBuffer.toString();

            File dir = new File(parentPath);
            if(!dir.exists()) {
                dir.mkdirs();
            }

            filePath = parentPath + File.separator + fileName;
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            @SuppressWarnings("resource")
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
            channel = raf.getChannel();
            // truncate cuts a longer leftover file down to size, and the READ_WRITE map grows a
            // shorter one to size, so the file ends up exactly size bytes.
            channel.truncate(size);
            buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, size);
            allocated = new HashMap<Integer, Integer>();

        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, carrying only its text.
            throw new RuntimeException(e.toString());
        }
        usedBytes = 0;
        capacity = size;
        // init resets the tail to 0, so bytes left in the file from before are overwritten, not
        // read back as blocks.
        this.init();
    }
    public synchronized void write(int position, byte[] data) {
        // The header sits HEAD_SIZE bytes before the data offset that allocate returned.
        MmapBlock block = new MmapBlock(buffer, position - MmapBlock.HEAD_SIZE);
        // Java assert statements are checked only when assertions are enabled.
        assert(block.getSize() >= data.length);
        assert(allocated.containsKey(position));
        buffer.position(position);
        buffer.put(data);
    }
    public synchronized int allocate(int size) {
        if (!initialized) {
            this.init();
        }
        // The stored size counts the header: allocate(100) records 105.
        size += MmapBlock.HEAD_SIZE;
        int offset = scanStart;
        // First fit: walk headers from scanStart, stepping by each stored size, until a free block
        // of at least size bytes turns up or the tail is reached.
        while (offset != tailOffset) {
            MmapBlock block = new MmapBlock(buffer, offset);
            // A reused block keeps its old, possibly larger size and is not split.
            if (block.isAvailable() && block.getSize() >= size) {
                block.setAvailable(false);
                break;
            }
            offset += block.getSize();
        }
        // no reusable block found: append a new one at the tail
        if (offset == tailOffset) {
            // Example: on an empty pool, allocate(100) puts the header at 0, moves tailOffset to
            // 105 and returns 5. A following allocate(10) steps past the used block at 0, reaches
            // the tail at 105 and returns 110.
            usedBytes += size;
            // An append fails once the new total would pass the mapped size.
            if (usedBytes > capacity) {
                throw new RuntimeException("MMapPool overflow!");
            }
            offset = tailOffset;
            tailOffset += size;
            MmapBlock block = new MmapBlock(buffer, offset);
            block.setAvailable(false);
            block.setSize(size);
        }
        offset += MmapBlock.HEAD_SIZE;
        allocated.put(offset, size);
        return offset;
    }
    /**
     * Returns the pool's single mapped buffer positioned at the data offset, not a separate slice,
     * so any later pool call moves that position.
     */
    public synchronized ByteBuffer getBuffer(int position) {
        assert(allocated.containsKey(position));
        buffer.position(position);
        return buffer;
    }
    public synchronized ByteBuffer getBufferAt(int position) {
        assert(allocated.containsKey(position));
        buffer.position(position);
        return buffer;
    }
    /**
     * Only the header flag changes; tailOffset, usedBytes and the stored size stay, so the space
     * comes back only through the first-fit scan.
     */
    public synchronized void remove(int p) {
        assert(allocated.containsKey(p));
        allocated.remove(Integer.valueOf(p));
        MmapBlock block = new MmapBlock(buffer, p - MmapBlock.HEAD_SIZE);
        block.setAvailable(true);
    }
    /**
     * Builds the shared pool on first call as a 32 MiB (33554432-byte) file named mmap.tmp, and
     * logs its path and how many milliseconds the mapping took.
     */
    public static synchronized MmapPool getInstance() {
        if (instance == null) {
            long now = System.currentTimeMillis();
            instance = new MmapPool("mmap.tmp", 32 * 1024 * 1024);
            now = System.currentTimeMillis() - now;
            PlatformLog.debug("Pool", String.format("map file:%s, elasped:%d ms.", instance.filePath, now));
        }
        return instance;
    }
    private void init() {
        tailOffset = 0;
        scanStart = tailOffset;
        initialized = true;
    }
}
