/*
 * Uploads a stream in 4 MB blocks, each sent as AES-encrypted 64 KB chunks to the first node URL
 * of the FileUploadInfo. upload walks the blocks in order. It skips input for blocks already
 * counted in progress or marked as existing, and hands the rest of every other block to
 * readBlockTail. readBlockTail reads, encrypts and CRC32-checks each chunk, posts it through
 * uploadChunk and follows the returned status: CONTINUE_UPLOAD moves to the next chunk and keeps
 * the upload id, BLOCK_COMPLETED returns the block's commit meta. The shared UploadProgress holds
 * the byte offset, upload id and collected commit metas, and the input position must stay in step
 * with its offset.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分块上传。
 */
public final class ChunkedUploader {
    private InputStream input;
    private FileUploadInfo uploadContext;
    private RequestExecutor client;
    /**
     * Shared record of committed bytes, the current upload id and block commit metas; upload
     * derives its resume point from the offset kept here.
     */
    UploadProgress progress;
    long totalSize;
    /**
     * One 64 KB buffer reused for every chunk. It is encrypted in place, so the encrypted bytes
     * are what get checksummed and posted.
     */
    private byte[] buffer = new byte[65536];
    /**
     * Cleared when a chunk fails with a status that is not retried.
     */
    boolean resumable = true;

    static final class UploadResponse {
        public String status;
        public String commitMeta;
        public long nextPos;
        public long leftBytes;
        public String uploadId;

        public final boolean isContinueUpload() {
            return "CONTINUE_UPLOAD".equalsIgnoreCase(status);
        }

        public final boolean isComplete() {
            return "BLOCK_COMPLETED".equalsIgnoreCase(status);
        }

        /**
         * Only the fields for the parsed status are read: commit_meta on BLOCK_COMPLETED, and
         * next_pos, left_bytes and upload_id on CONTINUE_UPLOAD. For any other stat they keep
         * their defaults.
         */
        public UploadResponse(JSONObject json) throws JSONException {
            this.status = json.getString("stat");
            if (isComplete()) {
                this.commitMeta = json.getString("commit_meta");
            } else if (isContinueUpload()) {
                this.nextPos = json.getLong("next_pos");
                this.leftBytes = json.getLong("left_bytes");
                this.uploadId = json.getString("upload_id");
            }
        }
    }

    public ChunkedUploader(RequestExecutor client, InputStream input, long totalSize, FileUploadInfo uploadContext) {
        this.client = client;
        this.input = input;
        this.totalSize = totalSize;
        this.uploadContext = uploadContext;
        this.progress = new UploadProgress();
    }

    /**
     * 从块内偏移处开始，逐个chunk上传块的剩余部分。
     */
    private String readBlockTail(int blockIndex, int blockLength, int blockOffset, SizeLimitPolicy listener) throws SdkException {
        long offset;
        String checksum;

        // The resume position is rounded down to a chunk boundary. For blockOffset 150000,
        // tailOffset is 18928 and chunkOffset is 131072, so 131072 bytes are skipped and the
        // partly sent chunk is re-read from its start; offset backs off by the same 18928.
        int tailOffset = blockOffset % 65536;
        int chunkOffset = blockOffset - tailOffset;
        skipInput(chunkOffset);
        offset = progress.getOffset() - tailOffset;
        // Bytes left in the block from that boundary: a 4194304-byte block resumed at 131072
        // leaves 4063232.
        int tailLength = blockLength - chunkOffset;

        for (; ; ) {
            if (tailLength <= 0) {
                break;
            }
            int chunkLength = Math.min(65536, tailLength);

            SizeLimitPolicy policy = null;
            if (listener != null) {
                // Each chunk gets its own policy, wrapping the listener with the chunk's current
                // offset and the block length.
                policy = new SizeLimitPolicy.OffsetPolicy(listener, chunkOffset, blockLength);
            }

            try {
                // The chunk is filled by repeated reads; end of stream before it is full is a failure.
                int read = 0;
                while (read < chunkLength) {
                    int n = input.read(buffer, read, chunkLength - read);
                    if (n < 0) {
                        throw new ServiceException("can not read a chunk");
                    }
                    read += n;
                }
            } catch (IOException e) {
                throw new ServiceException("can not read a chunk");
            }
            tailLength -= chunkLength;

            // Encryption uses the upload's secureKey before the checksum is taken, so body_sum
            // describes the bytes actually sent.
            byte[] key = SdkUtils.toBytes(uploadContext.secureKey);
            byte[] buffer = this.buffer;

            AesCipher cipher = new AesCipher();
            try {
                cipher.setKey(key);
                cipher.encrypt(buffer, 0, chunkLength, buffer, 0);
            } catch (InvalidKeyException e) {
                throw new SdkException(e);
            }
            byte[] data = this.buffer;

            CRC32 crc = new CRC32();
            crc.update(data, 0, chunkLength);

            // The CRC32 is cast to int, so values above 2147483647 are sent as negative decimal
            // strings.
            checksum = Integer.toString((int) crc.getValue());
            int failureCount = 0;

            // Retries resend the same buffer and checksum. The three listed statuses are retried
            // up to three times; the next failure, like any other status, marks the upload not
            // resumable and throws AuthException.
            RETRY_UPLOAD:

            for (; ; ) {
                UploadResponse reponse = uploadChunk(blockIndex, this.buffer, chunkLength, checksum, chunkOffset, progress.getUploadId(), policy);
                // The server's completion of the block ends the chunk loop and hands the commit
                // meta back to upload.
                if (reponse.isComplete()) {
                    String commitMeta = reponse.commitMeta;
                    offset += chunkLength;
                    updateProgress(offset);
                    return commitMeta;
                } else if (reponse.isContinueUpload()) {
                    // The id from this reply must be kept, because later chunks of the block send
                    // upload_id instead of file_meta and block_meta.
                    progress.setUploadId(reponse.uploadId);
                    offset += chunkLength;
                    updateProgress(offset);
                    chunkOffset += chunkLength;

                    break;

                } else {
                    boolean canRetry = "ERR_CHUNK_CORRUPTED".equalsIgnoreCase(reponse.status)
                            || "ERR_STORAGE_REQUEST_ERROR".equalsIgnoreCase(reponse.status)
                            || "ERR_STORAGE_REQUEST_FAILED".equalsIgnoreCase(reponse.status);
                    if (canRetry && failureCount < 3) {
                        if (failureCount++ < 3) {
                            continue;
                        } else {
                            break RETRY_UPLOAD;
                        }
                    } else {
                        this.resumable = false;
                        throw new AuthException("upload chunk fail, stat:" + reponse.status);
                    }
                }
            }
        }

        // Reached once every chunk was answered with CONTINUE_UPLOAD; upload then records null as
        // this block's commit meta.
        return null;
    }

    private UploadResponse uploadChunk(int blockIndex, byte[] data, int dataLength, String crc32Check,
                                       int chunkOffset, String uploadId, SizeLimitPolicy listener) throws SdkException {
        boolean result = false;
        //请求
        RequestBuilder url = new RequestBuilder(uploadContext.nodeUrls.get(0));
        url.uriBuilder.appendPath("upload_block_chunk");

        url.addParam("chunk_pos", String.valueOf(chunkOffset));
        url.addParam("body_sum", crc32Check);

        // The first chunk of a block opens it with the file and block metadata; later chunks
        // identify the open block only by its upload_id.
        if (chunkOffset == 0) {
            url.addParam("file_meta", uploadContext.fileMeta);
            url.addParam("block_meta", uploadContext.getBlock(blockIndex).blockMeta);
        } else {
            url.addParam("upload_id", uploadId);
        }


        ByteUploadRequest request = new ByteUploadRequest(url.getUrl(), data, dataLength, listener);
        UploadResponse response = null;
        try {
            response = postChunk(request);
            if (response.isComplete() || response.isContinueUpload()) {
                result = true;
            } else {
                result = false;
            }

        } finally {

            // An event is posted for every attempt: code 2 for an accepted chunk, code 1
            // otherwise, including when postChunk threw.
            if (result) {
                SdkEventBus.Holder.instance.post(new BundleUploadEvent(2));
            } else {
                SdkEventBus.Holder.instance.post(new BundleUploadEvent(1));
            }
        }
        return response;
    }

    private UploadResponse postChunk(ByteUploadRequest request) throws SdkException {
        JSONObject json = client.performRequest(request);
        try {
            return new UploadResponse(json);
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }
    }

    //检查是否被取消
    private static void checkCancelled(SizeLimitPolicy listener, long bytes, long total) throws WrappedException {
        // A null listener never cancels.
        if (listener != null && !listener.allow(bytes, total)) {
            throw new WrappedException("upload request is cancelled.");
        }
    }

    private void updateProgress(long uploadedBytes) {
        this.progress.setOffset(uploadedBytes);
    }

    /**
     * InputStream.skip may skip fewer bytes or none. When it returns 0 or less, one byte is read
     * to make progress or detect the end; at end of stream the remaining count is dropped without
     * error.
     */
    private void skipInput(long bytes) throws ServiceException {
        try {
            long remaining = bytes;
            while (remaining > 0) {
                long skipped = input.skip(remaining);
                if (skipped <= 0) {
                    if (input.read() < 0) {
                        break;
                    }
                    skipped = 1;
                }
                remaining -= skipped;
            }
        } catch (IOException e) {
            throw new ServiceException(e);
        }

    }

    /**
     * 分块较验成功，记录chunk数据。
     */
    private void recordBlockId(String commitMeta) {
        progress.addCommitMeta(commitMeta);
    }

    /**
     * 文件上传接口。
     *
     * @param listener 监听进度和取消
     */
    public final void upload(SizeLimitPolicy listener) throws SdkException {
        // The resume point comes from progress. For offset 9000000, skipedBlocks is 2 and
        // chunkOffset is 611392 inside block 2.
        long uploadedBytes = progress.getOffset();
        // 每块 4MB
        int skipedBlocks = (int) (uploadedBytes / 4194304L);
        int chunkOffset = (int) (uploadedBytes % 4194304L);
        long offset = 0;
        int blocks = uploadContext.getBlockCount();
        // 跳过之前传送成功的块
        for (int i = 0; i < blocks; i++) {
            BlockMeta block = uploadContext.getBlock(i);
            // Every block is 4194304 bytes except possibly the last: for totalSize 10000000 the
            // lengths are 4194304, 4194304 and 1611392.
            int blockLength = (int) Math.min(4194304L, totalSize - offset);

            SizeLimitPolicy blockListener = null;
            if (listener != null) {
                blockListener = new SizeLimitPolicy.OffsetPolicy(listener, offset, totalSize);
            }

            // Blocks before the resume block only advance the input and the listener check; their
            // commit metas are not recorded again here.
            if (i < skipedBlocks) {
                // 之前传过了跳过
                skipInput(blockLength);
                checkCancelled(blockListener, blockLength, blockLength);
                offset += blockLength;
            } else {
                // 之前没传过
                //如果已经较验成功了，那么就跳过。
                if (block.isExisted()) {
                    skipInput(blockLength);
                    recordBlockId(block.commitMeta);
                    checkCancelled(blockListener, blockLength, blockLength);
                }
                // 还没传完，继续传剩余的
                else if (chunkOffset < blockLength) { // 只有在存在最后一个分块的情况下才需要上传。
                    String commitMeta = readBlockTail(i, blockLength, chunkOffset, blockListener);
                    recordBlockId(commitMeta);
                }
                offset += blockLength;
                // chunkOffset applies only to the first block not skipped; every later block
                // starts from its beginning.
                chunkOffset = 0;
                // Progress moves to the block end after each handled block, so an interruption
                // resumes at a block boundary or at the chunk position readBlockTail saved.
                updateProgress(offset);
            }
        }
    }
}
