/*
 * Uploads files in blocks, with progress saved beside each file in a BlockConfigFile, and
 * downloads files through ResumableFileWriter. An upload loads the config and computes and saves
 * the file's hash info if it is absent. It then resumes a saved upload session or asks the server
 * for one; the server may instead answer that the content exists, and then no data is sent. After
 * ChunkedUploader sends the blocks, a successful commit deletes the config, while a storage commit
 * error clears it and starts the whole upload again. resume downloads into a local file and uses
 * the file's length as the resume point.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * Resumable block upload storage.
 */
public final class ResumableUploadStorage implements StorageOperations {

    /**
     * Commits through the roaming endpoint. On ERR_STORAGE_COMMIT_ERROR, all cached state is cleared
     * and the keyed upload restarts from hashing; that retry commits again on its own.
     */
    private CloudFileInfo commitUpload(final String userId, final Session session,
                                 final String groupId, final String spaceId,
                                 final File file, final String fileName, final String spacePath,
                                 final BlockConfigFile cfgFile, final BlockConfig config,
                                 final String sha1, final String key, final String fileMeta,
                                 final String[] commits, final SizeLimitPolicy listener)
            throws SdkException {
        CloudFileInfo cfi;
        Response response = RoamingApi.createBlockedRoamingFile(userId, session, fileName, spacePath, file.length(), sha1, key,
                fileMeta, commits);
        // Clearing the state drops the saved hash as well as the session, so the restart hashes
        // the file again and requests a new session.
        if ("ERR_STORAGE_COMMIT_ERROR".equalsIgnoreCase(response.result)) {
            resetState(cfgFile, config);
            cfi = uploadNewFileWithKey(userId, session, groupId, spaceId, spacePath, fileName, file, listener);
        } else {
            // Data on the response means the commit succeeded. Only then is the config file
            // deleted, so a failure earlier leaves progress to resume from.
            cfi = (CloudFileInfo) response.data;
            if (null == cfi) {
                throw new ApiException(response.result, response.msg);
            }
            // commit ok, delete config file
            cfgFile.getConfigFile().delete();
        }
        return cfi;
    }

    /**
     * Same as commitUpload, but it commits through the group endpoint with groupId and spaceId,
     * and restarts through uploadNewFile.
     */
    private CloudFileInfo commitUploadAlt(final String userId, final Session session,
                                    final String groupId, final String spaceId,
                                    final File file, final String fileName,
                                    final BlockConfigFile cfgFile, final BlockConfig config,
                                    final String sha1, final String key, final String fileMeta,
                                    final String[] commits, final SizeLimitPolicy listener)
            throws SdkException {
        CloudFileInfo cfi;
        Response response = RoamingApi.createGroupBlockedFile(userId, session, groupId, spaceId, fileName, file.length(), sha1, key,
                fileMeta, commits);
        if ("ERR_STORAGE_COMMIT_ERROR".equalsIgnoreCase(response.result)) {
            resetState(cfgFile, config);
            cfi = uploadNewFile(userId, session, groupId, spaceId, fileName, file, listener);
        } else {
            // Same result handling as commitUpload: data means success, and a result with no data
            // becomes ApiException.
            cfi = (CloudFileInfo) response.data;
            if (null == cfi) {
                throw new ApiException(response.result, response.msg);
            }
            // commit ok, delete config file
            cfgFile.getConfigFile().delete();
        }
        return cfi;
    }

    /**
     * Resume upload.
     *
     * @param cfgFile    config file
     * @param config     config info
     * @param ufi        file upload info
     * @param file       file to upload
     * @param policy     progress listener
     * @return upload state information
     * @throws SdkException if upload fail or unrecoverable.
     */
    private ChunkedUploader resumeUpload(final BlockConfigFile cfgFile,
                                         final BlockConfig config,
                                         final FileUploadInfo ufi, final File file,
                                         final SizeLimitPolicy policy) throws SdkException {
        // Uses the saved progress in config.tagInfo, or a fresh UploadProgress for a new session.
        ChunkedUploader uploader = null;
        UploadProgress state = config.tagInfo;
        if (null == state) {
            state = new UploadProgress();
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            uploader = new ChunkedUploader(RoamingApi.getClient(), fis, file.length(), ufi);
            // check upload progress against block list
            {
                if (null == state) {
                    throw new IllegalArgumentException("state can not be null!");
                }
                final long offset = state.getOffset();
                // The saved offset must fit within the file size and match the number of committed
                // block metas.
                if (offset < 0 || offset > uploader.totalSize) {
                    throw new IllegalArgumentException("invalid offset: " + offset);
                }
                // blocks are 4 MiB each
                int preBlocks = (int) (offset / 4194304L);
                // Example: offset 8,388,608 needs 2 metas. At the very end a partial last block
                // also counts: a 10,000,000-byte file that is fully sent has offset 10,000,000,
                // which gives 2 whole blocks plus 1, so 3 metas.
                if ((offset == uploader.totalSize)
                        && (offset % 4194304L > 0)) {
                    preBlocks++;
                }
                final int existingMetas = state.getCommitMetaCount();
                if (existingMetas != preBlocks) {
                    // A mismatch means the saved progress cannot be used. The exception still
                    // passes through the finally block, which saves or clears the config as below.
                    throw new IllegalArgumentException("not the exact count of metas!");
                }
                // now, everything is ok.
                uploader.progress = state;
            }
            // upload advances uploader.progress, and the caller passes its commit metas to the
            // commit.
            uploader.upload(policy);
        } catch (FileNotFoundException e) {
            // Failing to open the file is reported as ServiceTimeoutException.
            throw new ServiceTimeoutException(e);
        } finally {
            SdkUtils.closeQuietly(fis);
            if (uploader != null) {
                // Runs on both success and failure once an uploader exists. A resumable uploader
                // saves its session info and progress for the next attempt; otherwise session,
                // progress and hash info are cleared, so the next attempt starts over.
                if (uploader.resumable) {
                    config.jsonInfo = ufi;
                    config.tagInfo = uploader.progress;
                    cfgFile.setConfig(config);
                    cfgFile.save();
                } else {
                    // delete all cached files
                    resetState(cfgFile, config);
                }
            }
        }
        return uploader;
    }

    private static void writeFile(final File file, final BlockList list,
                                  final SizeLimitPolicy policy) throws SdkException {
        RandomAccessFile rfile = null;
        try {
            // Mode rw creates the file if needed and keeps its existing contents, which transfer
            // checks again block by block.
            rfile = new RandomAccessFile(file, "rw");
            ResumableFileWriter fileWriter = new ResumableFileWriter(RoamingApi.getClient(),
                    rfile, list);
            // The bytes already in the local file are the resume point. A file longer than the
            // remote size is rejected, not truncated.
            final long offset = file.length();
            if (offset < 0 || offset > fileWriter.fileSize) {
                throw new IllegalArgumentException("invalid offset: " + offset);
            }
            fileWriter.bytesWritten = offset;
            fileWriter.transfer(policy);
        } catch (FileNotFoundException e) {
            throw new ServiceTimeoutException(e);
        } finally {
            // The file is closed on every path, including a failed or cancelled transfer.
            SdkUtils.closeQuietly(rfile);
        }
    }

    private static void resetState(final BlockConfigFile cfgFile,
                                   final BlockConfig config) throws ServiceTimeoutException {
        // delete all cached files
        config.jsonInfo = null;
        // The config is saved with these fields cleared, not deleted.
        config.fileInfo = null;
        config.tagInfo = null;
        cfgFile.setConfig(config);
        cfgFile.save();
    }

    /**
     * upload file in blocks.
     *
     * @param userId   user id
     * @param session  local session.
     * @param groupId  group id
     * @param spaceId  space id
     * @param fileName name of the file
     * @param file     file to upload
     * @param policy   upload policy
     * @throws SdkException if upload fails or unrecoverable.
     */
    private CloudFileInfo uploadNewFile(final String userId, final Session session,
                                  final String groupId, final String spaceId,
                                  String fileName, final File file,
                                  final SizeLimitPolicy policy) throws SdkException {
        Response response;
        {   // attempts to load an existing config file.
            // The config belongs to this file; loading it picks up any hash info, session and
            // progress from an earlier attempt.
            BlockConfigFile cfgFile = new BlockConfigFile(file);
            cfgFile.load();
            final BlockConfig blockConfig = cfgFile.getConfig();
            FileHashInfo fi = blockConfig.fileInfo;
            // Hashing happens once per file and is saved at once, so a later attempt reuses it
            // even if this one fails.
            if (null == fi) {
                // not found, try compute block sha1
                fi = FileHashInfo.fromFile(file);
                if (null == fi) {
                    // error occurred
                    throw new ServiceTimeoutException("compute block infos fail!");
                }
                // compute ok, save it.
                blockConfig.fileInfo = fi;
                cfgFile.setConfig(blockConfig);
                cfgFile.save();
            }
            FileUploadInfo ufi = blockConfig.jsonInfo;
            // A saved session means an earlier attempt got this far, so the upload resumes without
            // asking the server again.
            if (null != ufi) {
                // upload file
                final ChunkedUploader uploader = resumeUpload(cfgFile, blockConfig, ufi, file, policy);
                return commitUploadAlt(userId, session, groupId, spaceId, file,
                        fileName, cfgFile, blockConfig, fi.getSha1(), ufi.stoid,
                        ufi.fileMeta, uploader.progress.getCommitMetas(), policy);
            } else {
                // This path requests the session through the roaming API with group and space ids,
                // then commits through commitUploadAlt.
                response = RoamingApi.requestRoamingUpload(userId, session, groupId, spaceId,
                        file.length(), fileName, fi);
                ufi = (FileUploadInfo) response.data;
                // On success the blocks are sent, then committed. On exist the content is already
                // stored, so the commit goes out with null meta and commit lists and no data is
                // sent.
                if (response.isOk()) {
                    final ChunkedUploader uploader = resumeUpload(cfgFile, blockConfig,
                            ufi, file, policy);
                    return commitUploadAlt(userId, session, groupId, spaceId, file,
                            fileName, cfgFile, blockConfig, fi.getSha1(),
                            ufi.stoid, ufi.fileMeta, uploader.progress.getCommitMetas(), policy);
                } else if ("exist".equalsIgnoreCase(response.result)) {
                    // already exists, commit directly.
                    return commitUploadAlt(userId, session, groupId, spaceId, file,
                            fileName, cfgFile, blockConfig, fi.getSha1(), ufi.stoid,
                            null, null, policy);
                } else {
                    // Any other result is an error; the only local state changed so far is the
                    // saved hash info.
                    throw new ApiException(response.result, response.msg);
                }
            }
        }
    }

    /**
     * Same flow as uploadNewFile, except that the session comes from requestGroupUpload with
     * spacePath and the commit goes through commitUpload, which restarts through this method.
     */
    private CloudFileInfo uploadNewFileWithKey(final String userId, final Session session,
                                      final String groupId, final String spaceId,
                                      String spacePath, String fileName, final File file,
                                      final SizeLimitPolicy policy) throws SdkException {
        Response response;
        {   // attempts to load an existing config file.
            BlockConfigFile cfgFile = new BlockConfigFile(file);
            cfgFile.load();
            final BlockConfig blockConfig = cfgFile.getConfig();
            FileHashInfo fi = blockConfig.fileInfo;
            if (null == fi) {
                // not found, try compute block sha1
                fi = FileHashInfo.fromFile(file);
                if (null == fi) {
                    // error occurred
                    throw new ServiceTimeoutException("compute block infos fail.");
                }
                // compute ok, save it.
                blockConfig.fileInfo = fi;
                cfgFile.setConfig(blockConfig);
                cfgFile.save();
            }
            FileUploadInfo ufi = blockConfig.jsonInfo;
            if (null != ufi) {
                // upload file
                final ChunkedUploader uploader = resumeUpload(cfgFile, blockConfig, ufi, file, policy);
                return commitUpload(userId, session, groupId, spaceId, file,
                        fileName, spacePath, cfgFile, blockConfig, fi.getSha1(), ufi.stoid,
                        ufi.fileMeta, uploader.progress.getCommitMetas(), policy);
            } else {
                response = RoamingApi.requestGroupUpload(userId, session, groupId, spaceId,
                        file.length(), spacePath, fi);
                ufi = (FileUploadInfo) response.data;
                if (response.isOk()) {
                    final ChunkedUploader uploader = resumeUpload(cfgFile, blockConfig,
                            ufi, file, policy);
                    return commitUpload(userId, session, groupId, spaceId, file,
                            fileName, spacePath, cfgFile, blockConfig, fi.getSha1(),
                            ufi.stoid, ufi.fileMeta, uploader.progress.getCommitMetas(), policy);
                } else if ("exist".equalsIgnoreCase(response.result)) {
                    // already exists, commit directly.
                    return commitUpload(userId, session, groupId, spaceId, file,
                            fileName, spacePath, cfgFile, blockConfig, fi.getSha1(), ufi.stoid,
                            null, null, policy);
                } else {
                    throw new ApiException(response.result, response.msg);
                }
            }
        }
    }

    @Override
    public final CloudFileInfo upload(final String userId, final Session session, final String groupId,
                                final String spaceId, final String fileName, final File file,
                                final SizeLimitPolicy listener) throws SdkException {
        return uploadNewFile(userId, session, groupId, spaceId, fileName, file, listener);
    }

    @Override
    public final CloudFileInfo uploadWithKey(final String userId, final Session session, final String groupId,
                                       final String spaceId, final String key, final String fileName,
                                       final File file, final SizeLimitPolicy listener) throws SdkException {
        // key is passed on as spacePath.
        return uploadNewFileWithKey(userId, session, groupId, spaceId, key, fileName, file, listener);
    }

    @Override
    public final void resume(final String userId, final Session session, final String topFileId,
                             final File file, final SizeLimitPolicy listener)
            throws SdkException {
        // Downloads rather than uploads: the server returns the block list for topFileId, and
        // writeFile resumes from the local file's length.
        Response response = RoamingApi.getDownloadInfo(userId, session, topFileId);
        if (!response.isOk()) {
            throw new ApiException(response.result, response.msg);
        }
        // download & write content to file.
        BlockList metaInfos = (BlockList) response.data;
        writeFile(file, metaInfos, listener);
    }

    @Override
    public final String hashFile(String userId, Session session, String fileId, File file,
                                 SizeLimitPolicy policy) throws SdkException {
        // Hashing and verifying go to a new ChunkedFileUploader on each call, so no state is kept
        // between calls.
        return new ChunkedFileUploader().hashFile(userId, session, fileId, file, policy);
    }

    @Override
    public final void verifyFile(String userId, Session session, String spaceId, File file,
                                 SizeLimitPolicy listener) throws SdkException {
        new ChunkedFileUploader().verifyFile(userId, session, spaceId, file, listener);
    }
}
