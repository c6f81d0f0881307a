/*
 * Downloads a file block by block into a RandomAccessFile, resuming from a byte count. transfer
 * maps bytesWritten to a block index and an in-block offset, re-hashes blocks already on disk with
 * verifyBlock, and calls fetchBlock for the rest. fetchBlock seeds a SHA-1 with the bytes already
 * present and sends a ranged GET. BlockStreamHandler transforms each chunk with a cipher, writes
 * and syncs it, and extends the hash. The shared file pointer carries the position between these
 * steps, so each method expects it at the current block's start; a block whose hash differs is
 * fetched once more from its start before failing.
 */
package unnamed;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 分块文件下载
 */
public final class ResumableFileWriter {
    /**
     * Consumes the stream for one block: it writes at the file's current pointer and extends the
     * digest that fetchBlock compares with the block's sha1 once the request returns.
     */
    final class BlockStreamHandler implements RangeGetRequest.StreamHandler {
        private final long expectedSize;
        private final MessageDigest digest;
        private final SizeLimitPolicy listener;

        public BlockStreamHandler(long size, MessageDigest digest, SizeLimitPolicy listener) {
            this.expectedSize = size;
            this.digest = digest;
            this.listener = listener;
        }

        @Override
        public final void onStream(InputStream in) throws SdkException {
            // Starts from the file's absolute position, so bytesWritten stays correct chunk by
            // chunk even if the stream fails midway.
            long currentOffset;
            try {
                currentOffset = randomAccessFile.getFilePointer();
                AesCipher cipher = new AesCipher();
                // The key is read from the block list as hex; a rejected key raises
                // InvalidKeyException, which becomes SdkException below.
                cipher.setKey(SdkUtils.fromHex(blockList.secureKey));

                final byte[] buf = new byte[8192];
                long lastProgressTime = 0;
                long counter = 0;
                while (true) {
                    final int len = in.read(buf);
                    if (len == -1) {
                        break;
                    }
                    // transform in place, need no buffer
                    cipher.process(buf, 0, len, buf, 0);

                    randomAccessFile.write(buf, 0, len);
                    // Forces each chunk to disk before bytesWritten moves on, so a later resume
                    // that starts from the file length does not count bytes that were never
                    // stored.
                    sync();
                    // update sha1
                    digest.update(buf, 0, len);
                    // update bytes written
                    counter += len;
                    currentOffset += len;
                    // bytesWritten becomes the absolute file position, not a count for this block.
                    bytesWritten = currentOffset;
                    // check progress at most once per listener window
                    if (listener != null) {
                        long current = SystemClock.elapsedRealtime();
                        // lastProgressTime starts at 0, so the first chunk is checked once device
                        // uptime exceeds the window; later checks wait a full window. counter
                        // holds only the bytes of this call, and expectedSize is the block size.
                        long elapsed = current - lastProgressTime;
                        if (elapsed > listener.getWindow()) {
                            lastProgressTime = current;
                            // check progress
                            checkCancelled(listener, counter, this.expectedSize);
                        }
                    }
                }
            } catch (IOException ioe) {
                // A full disk is reported as ParseException2 and any other I/O error as
                // ServiceException, so callers can tell the two apart.
                if (SdkUtils.isStorageFull(ioe)) {
                    throw new ParseException2();
                }
                throw new ServiceException(ioe);
            } catch (InvalidKeyException e) {
                throw new SdkException(e);
            }
        }

        private void sync() throws IOException {
            try {
                randomAccessFile.getFD().sync();
            } catch (SyncFailedException ignore) {
                // best effort only
            }
        }
    }

    private RequestExecutor session;
    RandomAccessFile randomAccessFile;
    BlockList blockList;
    long fileSize;
    /**
     * Absolute count of bytes already in the file. writeFile sets it from the file length before
     * transfer, and it is updated after each chunk and each block.
     */
    long bytesWritten = 0;

    public ResumableFileWriter(RequestExecutor session, RandomAccessFile actual,
                               BlockList metaInfos) {
        this.session = session;
        this.randomAccessFile = actual;
        this.blockList = metaInfos;
        this.fileSize = metaInfos.getSize();
    }

    /**
     * Hashes up to nbytes bytes from the file's current pointer and leaves the pointer after them;
     * end of file stops it early. Example: nbytes 10000 reads 8192 bytes, then 1808.
     */
    private static MessageDigest computeSha1(RandomAccessFile file, long nbytes)
            throws SdkException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int read = 0;
            long total = nbytes;
            while (total > 0L
                    && (read = file.read(buffer, 0,
                    (int) Math.min(total, buffer.length))) != -1) {
                total -= read;
                digest.update(buffer, 0, read);
            }
            return digest;
        } catch (NoSuchAlgorithmException e) {
            SdkLogger.error("getSha1 throws NoSuchAlgorithmException");
            throw new SdkException(e);
        } catch (IOException e) {
            throw new ServiceTimeoutException(e);
        }
    }

    /**
     * A null listener skips the check. A refusal from listener.allow throws WrappedException,
     * which ends the download.
     */
    static void checkCancelled(SizeLimitPolicy listener, long progress,
                               long total) throws WrappedException {
        if (listener == null) {
            return;
        }
        if (!listener.allow(progress, total)) {
            throw new WrappedException("download request is cancelled.");
        }
    }

    /**
     * Check whether block full written.
     *
     * @param info block info.
     * @return true if full written.
     */
    private boolean verifyBlock(BlockInfo info) {
        try {
            // Reads info.size bytes from the current pointer, which moves the pointer to the next
            // block whether or not the hash matches; any error counts as a mismatch.
            MessageDigest digest = computeSha1(randomAccessFile, info.size);
            String expected = SdkUtils.toHex(digest.digest());
            return expected.equalsIgnoreCase(info.sha1);
        } catch (Exception e) {
            return false;
        }
    }

    private boolean fetchBlock(BlockInfo info, final int offset,
                               SizeLimitPolicy listener)
            throws SdkException {
        // Hashes the offset bytes already on disk from the block start. This also moves the
        // pointer to where the streamed bytes must go, so the final digest covers the whole block.
        MessageDigest digest = computeSha1(randomAccessFile, offset);
        // Only the block's first URL is used, with a Range that starts at offset and is
        // open-ended.
        final String url = info.urls.get(0);
        RangeGetRequest task = new RangeGetRequest(url);
        {   // download this block.
            String b = "bytes=" + Long.toString(offset) + "-";
            long rangeEnd = -1;
            if (rangeEnd > 0) {
                b += Long.toString(rangeEnd);
            }
            // override the new Range header
            task.headers.remove("Range");
            task.addHeader("Range", b);
            // and attach the stream handler.
            task.streamHandler = new BlockStreamHandler(info.size, digest,
                    listener);
        }

        boolean ok;
        // The event is posted in finally, so it goes out even when the request throws: type 4 when
        // the digest matches, type 3 otherwise.
        int stuff = 3;
        try {
            session.performRequest(task);
            ok = SdkUtils.toHex(digest.digest()).equalsIgnoreCase(info.sha1);
            if (ok) {
                // downloaded ok.
                stuff = 4;
            } else {
                stuff = 3;
            }
        } finally {
            SdkEventBus.Holder.instance.post(new TypedEvent(stuff));
        }
        return ok;
    }

    private void seekTo(long position) throws ServiceException {
        try {
            randomAccessFile.seek(position);
        } catch (IOException e) {
            throw new ServiceTimeoutException(e);
        }

    }

    private long getFilePointer() throws ServiceException {
        try {
            return randomAccessFile.getFilePointer();
        } catch (IOException e) {
            throw new ServiceTimeoutException(e);
        }
    }

    /**
     * Transfer block data from remote to local.
     *
     * @param listener progress listener.
     * @throws SdkException if download error occurs.
     */
    public final void transfer(SizeLimitPolicy listener) throws SdkException {
        // calculate start index, blocks are 4 MiB each
        int index = (int) (bytesWritten / 4194304L);
        // Example: bytesWritten 9,000,000 gives index 2, since two blocks of 4,194,304 make
        // 8,388,608, and offset 611,392 into block 2.
        int offset = (int) (bytesWritten % 4194304L);
        // Sum of the sizes of finished blocks; it is passed to OffsetPolicy and stored in
        // bytesWritten after each block.
        long byteOffset = 0;
        // start fetch blocks. 1st block start from index.
        final int total = blockList.getBlockCount();
        for (int i = 0; i < total; ++i) {
            // fetch the current block
            final BlockInfo current = blockList.getBlock(i);
            final int targetSize = (int) current.size;
            SizeLimitPolicy policy = null;
            if (listener != null) {
                policy = new SizeLimitPolicy.OffsetPolicy(listener, byteOffset, fileSize);
            }
            // Start of this block, kept so that a failed verify or a failed partial fetch can
            // rewind to it.
            final long startOffset = getFilePointer();
            // Blocks before index should already be complete, and a verified one only reports
            // progress. The first one that fails is rewound, and from there this block and each
            // later block download in full.
            if (i < index) {
                if (verifyBlock(current)) {
                    checkCancelled(policy, targetSize, targetSize);
                    byteOffset += targetSize;
                    continue;
                }
                seekTo(startOffset);    // rollback to block start.
                offset = 0; // the remaining block should be full.
                index = i;
            }
            // fetch block from remote.
            boolean checkOk = fetchBlock(current, offset, policy);
            // A partial block that fails its hash may hold bad bytes before offset, so it is
            // rewound and fetched again from byte 0.
            if (!checkOk && offset != 0) {
                // fetch again.
                seekTo(startOffset);
                checkOk = fetchBlock(current, 0, policy);
            }
            // check data broken??
            if (!checkOk) {
                throw new ServiceException("block sha1 mismatch!");
            }
            // this block fetched ok.
            byteOffset += targetSize;
            offset = 0;
            // update offset
            this.bytesWritten = byteOffset;
        }
    }
}
