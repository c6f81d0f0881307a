/*
 * Moves or copies a saved temporary file into the local cache. Then, across several persisted
 * states, it registers the file for roaming, uploads it and reports a final status to the server.
 * doExecute walks states 1, 4, 7, 2 and 5. Cases 4, 7 and 2 fall through into the next case, so
 * one run can advance several states, while case 1 and the sync-upload checks stop a run early.
 * The steps share roamingId, sha1 and finalStatus: case 4 sets roamingId, prepareFile sets sha1
 * and may rewrite finalStatus, and reportStatus sends them.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class SaveFileTask extends FileSequentialTask {
    /**
     * Restores roamingId and finalStatus as well as the constructor fields. A resumed task
     * therefore reports to the same roaming record, with any status already decided.
     */
    public static final TaskFactory RESTORER = new TaskFactory() {
        @Override
        public final NetworkTask createTask(final JsonPayload data) {
            // restore from serialized data
            final SaveFileTask uploadTask = new SaveFileTask(
                    data.getString("localid"),
                    data.getString("temppath"),
                    data.getString("thumbnailpath"),
                    data.getString("apptype"),
                    data.getBoolean("candelete"));
            uploadTask.setRoamingId(data.getString("roamingid"));
            uploadTask.finalStatus = data.getString("final_status");
            return uploadTask;
        }
    };

    private String tempPath;
    private String appType;
    private boolean canDelete;
    /**
     * Read by shouldRetry. Set to false when a step fails in a way a retry is not expected to fix,
     * or when the final status is not "ok".
     */
    private boolean success = true;
    private String thumbnailPath;
    private String roamingId;
    /**
     * Set by prepareFile from the cached thumbnail and sent with every status report. It stays
     * null when no thumbnail is cached, and setResponse does not save it.
     */
    private String sha1;
    /**
     * Becomes a server error code, or "overSizeLimit", when prepareFile hits a naming or size
     * error. Case 5 treats anything other than "ok" as failure.
     */
    private String finalStatus = "ok";

    public SaveFileTask(final String key, final String path, final String thumbnail, final String type, final boolean isCanDelete) {
        setFileKey(key);
        tempPath = path;
        thumbnailPath = thumbnail;
        appType = type;
        canDelete = isCanDelete;
    }

    /**
     * Does nothing when no roaming record exists yet or roaming is disabled. Otherwise it submits
     * the status and the thumbnail digest. A rejected request throws ApiException; an accepted one
     * updates the stored record, posts an event and notifies listeners.
     */
    private void reportStatus(final String accessToken, final Session session, final String roamingId, final String status) throws SdkException {
        if (null == roamingId) {
            return;
        }

        final CacheSettings config = CacheSettings.getInstance();
        if (!config.isEnableRoaming()) {
            return;
        }

        final Response<RoamingRecord2> response = UploadRequests.submitBasicRequest(accessToken, session, roamingId, null, status, sha1);
        if (!response.isOk()) {
            throw new ApiException(response.result, response.msg);
        }

        FileRecordManager.updateRecord(accessToken, session, response.data);
        EventPoster.post();
        notifyStatusChanged();
    }

    /**
     * The upload path used when roaming is on. On "fileNotExists" the task goes back to state 4 to
     * re-register the roaming record, and the method returns false without throwing; fileInfo then
     * stays null but is never dereferenced, because needContinue is false. Other ApiExceptions are
     * classified and then rethrown.
     */
    private boolean prepareFile(final String accessToken, final Session session, final RemoteFile remoteFile) throws SdkException {
        boolean needFail = false;
        boolean needContinue = true;

        CloudFileInfo fileInfo = null;
        try {
            fileInfo = FileCacheHelper.reuploadFile(accessToken, session, remoteFile, new SizeLimitPolicy() {
                @Override
                public final boolean allow(final long current, final long total) {
                    SaveFileTask.this.notifyProgress(current, total);
                    return !SaveFileTask.this.isCancelled();
                }
            });
        } catch (ApiException ae) {
            if ("fileNotExists".equalsIgnoreCase(ae.getCode())) {
                setState(4);
                needContinue = false;
            } else {
                final String code = ae.getCode();
                // These codes, and fileSizeLimit mapped to "overSizeLimit", become the final
                // status and move the task to state 5. A later run then reports the error instead
                // of uploading again. Any other code clears success.
                if ("nameLengthExceed".equalsIgnoreCase(code)
                        || "illegalName".equalsIgnoreCase(code)
                        || "haveKeywords".equalsIgnoreCase(code)
                        || "emptyfile".equalsIgnoreCase(code)) {
                    finalStatus = code;
                } else if ("fileSizeLimit".equalsIgnoreCase(code)) {
                    finalStatus = "overSizeLimit";
                } else {
                    needFail = true;
                }

                if (needFail) {
                    success = false;
                } else {
                    setState(5);
                }
                throw ae;
            }
        }

        if (needContinue) {
            // A cached thumbnail's digest is recomputed only when no config item exists or the
            // thumbnail's modification time differs from the stored one. Otherwise the stored
            // value is reused.
            final File thumbnailFile = FilePaths.getThumbnailDir(accessToken, session, fileKey);
            if (thumbnailFile.exists()) {
                final ThumbnailConfigFile configFile = new ThumbnailConfigFile(thumbnailFile);
                configFile.load();
                final ThumbnailConfigItem item = configFile.getItem();
                if (null == item || item.modifiedTime != thumbnailFile.lastModified()) {
                    final StorageDispatcher dispatcher = new StorageDispatcher(session);
                    final String sha1 = dispatcher.hashFile(accessToken, session, roamingId, thumbnailFile, null);
                    configFile.setItem(new ThumbnailConfigItem(thumbnailFile.lastModified(), sha1));
                    configFile.save();
                    this.sha1 = sha1;
                } else {
                    this.sha1 = item.fileId;
                }
            }

            // Maps fileKey to the uploaded cloud file id, after which the caller moves the task on
            // to state 5.
            final FidMapRecord fileRecord = new FidMapRecord(accessToken, session.getUser().userid, fileKey, fileInfo.fileId);
            RoamingRecords.saveRoaming(accessToken, session, fileRecord);
        }

        return needContinue;
    }

    /**
     * The upload path used when roaming is off. There is no roaming record to repair, so every
     * ApiException disables retries.
     */
    private boolean commitFile(final String accessToken, final Session session, final RemoteFile remoteFile) throws SdkException {
        CloudFileInfo fileInfo = null;
        try {
            fileInfo = FileCacheHelper.reuploadFile(accessToken, session, remoteFile, new SizeLimitPolicy() {
                @Override
                public final boolean allow(final long current, final long total) {
                    SaveFileTask.this.notifyProgress(current, total);
                    return !SaveFileTask.this.isCancelled();
                }
            });
        } catch (ApiException e) {
            success = false;
            throw e;
        }

        final FidMapRecord fileRecord = new FidMapRecord(accessToken, session.getUser().userid, fileKey, fileInfo.fileId);
        RoamingRecords.saveRoaming(accessToken, session, fileRecord);
        return true;
    }

    /**
     * Returns false without touching success when the local-id or guid record is missing, which
     * leaves the task in state 1. With canDelete the temporary file is moved; otherwise it is
     * copied with progress and cancellation.
     */
    private boolean copyLocalFile(final String accessToken, final Session session) throws SdkException {
        boolean isOk = false;
        final File src = new File(tempPath);
        final SessionRecord sessionRecord = LocalIdRecords.findLocalId(accessToken, session, fileKey);
        if (null != sessionRecord) {
            final RemoteFile file = GuidRecords.findGuid(accessToken, session, sessionRecord.label);
            if (null != file) {
                final File dst = FilePaths.getFileDir(accessToken, session, file);
                if (canDelete) {
                    // move file
                    final long total = src.length();
                    // Progress jumps from 0 straight to the full length, because a rename reports
                    // no progress in between.
                    notifyProgress(0L, total);
                    if (src.exists() && !src.renameTo(dst)) {
                        // The move can fail across storage volumes; copy and remove the source.
                        try {
                            FileUtils2.copyFile(src, dst);
                        } catch (IOException e) {
                            throw new ServiceTimeoutException(e);
                        }
                        // The source is deleted only after the copy succeeds. A failed copy throws
                        // first, so the source is kept.
                        src.delete();
                    }
                    notifyProgress(total, total);
                } else {
                    // copy file
                    try {
                        FileUtils2.copyFileWithProgress(src, dst, new SizeLimitPolicy() {
                            @Override
                            public final boolean allow(final long current, final long total) {
                                SaveFileTask.this.notifyProgress(current, total);
                                return !SaveFileTask.this.isCancelled();
                            }
                        });
                    } catch (IOException e) {
                        // On failure the partially filled cache directory is removed, and I/O
                        // errors become a ServiceTimeoutException.
                        FileUtils2.deleteRecursively(dst.getParentFile());
                        throw new ServiceTimeoutException(e);
                    } catch (WrappedException e) {
                        FileUtils2.deleteRecursively(dst.getParentFile());
                        throw e;
                    }
                }

                // A thumbnail is optional. When one is given, a failed copy aborts the step with a
                // ServiceTimeoutException.
                if (null != thumbnailPath) {
                    final File thumbnail = new File(thumbnailPath);
                    final File thumbnailDst = FilePaths.getThumbnailDir(accessToken, session, fileKey);
                    try {
                        FileUtils2.copyFile(thumbnail, thumbnailDst);
                    } catch (IOException e) {
                        throw new ServiceTimeoutException("thumbnail file copy fail!");
                    }
                }

                file.fileSize = System.currentTimeMillis();
                file.ctime = dst.lastModified();
                // Saving the updated guid record is the last step, so the record changes only
                // after the file and thumbnail are in place.
                GuidRecords.saveGuid(accessToken, session, file);

                isOk = true;
            }
        }
        return isOk;
    }

    @Override
    public final void setResponse(final JsonPayload data) {
        data.put("temppath", tempPath);
        data.put("thumbnailpath", thumbnailPath);
        data.put("apptype", appType);
        data.put("localid", fileKey);
        data.put("candelete", canDelete);
        data.put("roamingid", roamingId);
        data.put("final_status", finalStatus);
    }

    @Override
    public final int getSequentialState() {
        return 1;
    }

    @Override
    protected final int getTaskType() {
        // The task type switches once the task has left state 1.
        final int lastState = getState();
        return lastState > 1 ? 268435458 : 2;
    }

    @Override
    public final boolean shouldRetry() {
        return success;
    }

    @Override
    protected final void doExecute(final String accessToken, final Session session) throws SdkException {
        // The local variable lets the switch start in state 1 in the same run in which state 0 is
        // promoted.
        int state = getState();
        if (0 == getState()) {
            state = 1;
            setState(1);
        }

        switch (state) {
            case 1: {
                final String fileKey = this.fileKey;
                // Success moves the task to state 4, but the break ends this run, so registration
                // happens on the next execution.
                final boolean isOk = copyLocalFile(accessToken, session);
                if (isOk) {
                    notifyStatusChanged();
                    setState(4);
                }
                break;
            }
            case 4: {
                final String fileKey = this.fileKey;

                final CacheSettings config = CacheSettings.getInstance();
                // Without roaming, registration is skipped and the task goes straight on to state
                // 7.
                if (config.isEnableRoaming()) {
                    setState(4);
                    final SessionRecord collection = LocalIdRecords.findLocalId(accessToken, session, fileKey);
                    if (null == collection) {
                        success = false;
                    } else {
                        final RemoteFile remoteFile = GuidRecords.findGuid(accessToken, session, collection.label);
                        if (null == remoteFile) {
                            success = false;
                            LocalIdRecords.removeLocalId(accessToken, session, fileKey);
                        } else {
                            final File localFile = FilePaths.getFileDir(accessToken, session, remoteFile);

                            String path = remoteFile.path;
                            if (TextUtils.isEmpty(path)) {
                                path = localFile.getPath();
                            }
                            final String fileName = localFile.getName();
                            final String fileType = appType;
                            final long fileLength = localFile.length();
                            // First tries to update the roaming entry for this fileKey. If the
                            // server reports it missing, a new entry is created and its cloud file
                            // id is mapped to fileKey, so later steps use the new id.
                            Response<RoamingRecord2> res = UploadRequests.submitRequestById(accessToken, session, this.fileKey, fileName, fileType, "save", fileLength, "toupload", path, null);
                            if ("fileNotExists".equalsIgnoreCase(res.result)) {
                                res = UploadRequests.submitRequestFull(accessToken, session, null, fileName, fileType, "create", fileLength, "toupload", path, false, null, null);
                                if (res.isOk()) {
                                    final String userId = session.getUser().userid;
                                    final FidMapRecord fileRecord = new FidMapRecord(accessToken, userId, this.fileKey, res.data.fileId);
                                    RoamingRecords.saveRoaming(accessToken, session, fileRecord);
                                }
                            }

                            // A failure of either request ends the run here. roamingId is
                            // unchanged and the state stays 4 for the next attempt.
                            if (!res.isOk()) {
                                throw new ApiException(res.result, res.msg);
                            }

                            // reportStatus needs roamingId later, and setResponse also persists
                            // it.
                            roamingId = res.data.roamingId;
                            final RoamingListRecord fileItem = new RoamingListRecord(res.data, accessToken);
                            FileRecordManager.saveRecord(accessToken, session, fileItem);

                            EventPoster.post();
                            notifyStatusChanged();
                        }
                    }
                }
                // No break follows, so the task falls through into state 7 in this same run.
                setState(7);
            }
            case 7: {
                final CacheSettings config = CacheSettings.getInstance();
                // With sync upload off, the run stops in state 7 and resumes from here later.
                if(!config.isAllowSyncUpload()) {
                    break;
                }

                // The state moves to 2 only after the "uploading" status is accepted or skipped,
                // because a rejected report throws first.
                reportStatus(accessToken, session, roamingId, "uploading");
                setState(2);
            }
            case 2: {
                final CacheSettings config = CacheSettings.getInstance();
                if (!config.isAllowSyncUpload()) {
                    break;
                }

                final String fileKey = this.fileKey;
                final CacheSettings config2 = CacheSettings.getInstance();
                final boolean isEnableRoaming = config2.isEnableRoaming();
                final SessionRecord collection = LocalIdRecords.findLocalId(accessToken, session, fileKey);
                boolean result = false;
                if (null == collection) {
                    success = false;
                } else {
                    final RemoteFile remoteFile = GuidRecords.findGuid(accessToken, session, collection.label);
                    if (null == remoteFile) {
                        success = false;
                        LocalIdRecords.removeLocalId(accessToken, session, fileKey);
                    } else {
                        final File localFile = FilePaths.getFileDir(accessToken, session, remoteFile);
                        if (localFile.exists()) {
                            // The roaming setting chooses the upload path: prepareFile also
                            // handles the thumbnail digest and server error codes, while
                            // commitFile only uploads.
                            if (isEnableRoaming) {
                                result = prepareFile(accessToken, session, remoteFile);
                            } else {
                                result = commitFile(accessToken, session, remoteFile);
                            }
                        } else {
                            success = false;
                        }
                    }
                }

                // A successful upload falls through to case 5 in the same run. Otherwise the run
                // ends, with the state unchanged or as prepareFile set it.
                if (result) {
                    setState(5);
                    notifyStatusChanged();
                } else {
                    break;
                }
            }
            case 5: {
                // Reports finalStatus, which is "ok" unless prepareFile recorded an error. "ok"
                // marks success; anything else disables retries.
                reportStatus(accessToken, session, roamingId, finalStatus);
                if("ok".equals(finalStatus)) {
                    markSuccess();
                } else {
                    success = false;
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    public final void setRoamingId(final String roamingId) {
        this.roamingId = roamingId;
    }
}
