/*
 * Copies a local file into the cache and uploads it, as a state machine that can resume between
 * runs. State 1 reuses an unchanged cached file that matches by source path or by content digest,
 * or else copies the file and stores its records. State 4 creates the server record. States 7 and
 * 2 report "uploading" and send the content, but only when sync upload is allowed. State 5 reports
 * finalStatus. The fields saved by setResponse and restored by FACTORY let a later run continue,
 * and ok drives shouldRetry.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * file upload task<br>
 *
 */
public class UploadTask extends FileSequentialTask {

    /**
     * Cleared by markFailed, and also in state 5 when finalStatus is not "ok".
     */
    private boolean ok = true;
    private String filePath;
    private String appType;
    private boolean isTmp;
    private String roamingId;
    /**
     * Starts as "ok". It becomes the server error code, or "overSizeLimit" for "fileSizeLimit",
     * when the upload is turned down for good, and state 5 reports it as is.
     */
    private String finalStatus = "ok";

    /**
     * Reads back the keys written by setResponse; the state itself is not among them.
     */
    public static final TaskFactory FACTORY = new TaskFactory() {

        @Override
        public NetworkTask createTask(JsonPayload response) {
            UploadTask task = new UploadTask(
                    response.getString("fpath"),
                    response.getString("apptype"),
                    response.getBoolean("istmp"));
            task.fileKey = response.getString("localid");
            task.setRoamingId(response.getString("roamingid"));
            task.finalStatus = response.getString("final_status");
            return task;
        }

    };

    public UploadTask(String filePath, String appType, boolean isTemporary){
        super();
        this.filePath = filePath;
        this.appType = appType;
        this.isTmp = isTemporary;
    }

    /**
     * reports the given status of the roaming record, if there is one
     */
    private void reportStatus(String account, Session session, String roamingId,
            String status) throws SdkException {
        // Without a roaming id nothing is reported. Otherwise the task moves to state 5 before the
        // request, and the returned record then updates the local store and an event is posted.
        if(roamingId == null){
            return;
        }
        setState(5);
        Response response = UploadRequests.submitBasicRequest(
                account, session, roamingId, null, status, null);
        if(!response.isOk()){
            throw new ApiException(response.result, response.msg);
        }
        RoamingRecord2 record = (RoamingRecord2) response.data;
        FileRecordManager.updateRecord(account, session, record);
        EventPoster.post();
        notifyStatusChanged();
    }

    /**
     * search and got a usable file in cache
     *
     * @return the key of the reusable file, or null
     */
    private static String findReusableFile(String account,
            Session session, List<RemoteFile> list) throws ServiceTimeoutException{
        if(null == list || list.isEmpty()){
            return null;
        }
        for(RemoteFile serverFile : list){
            // only files left unchanged since they were cached
            if(serverFile.ownerTime == serverFile.ctime){
                final String fileId = serverFile.token;
                List records = new FileCacheDao(QingSdk.getAppContext()).findByLocalId(
                        account, session.getUser().userid, fileId);
                // A file is reused only when at most one cache row refers to its local id. The
                // first such file's token is returned.
                if(records == null || records.size() <= 1){
                    return serverFile.token;
                }
            }
        }
        return null;
    }

    /**
     * flag state to failed
     */
    private void markFailed(String account, Session session, boolean persist){
        // Clearing ok stops retries, and the pending local record, if any, is marked "fail" so it
        // shows as failed.
        ok = false;
        LocalRoamingRecord record = FileRecords.findFileByLocalId(account, session, fileKey);
        if(record != null){
            record.extra = "fail";
            FileRecords.saveFileByLocalId(account, session, record);
        }
    }

    /**
     * upload the cached file of the given local id
     *
     * @return true if the file was uploaded
     */
    private boolean uploadFile(String account, Session session, String fileId) throws SdkException {
        // The same two-step lookup as state 4. A missing guid record also removes the local-id
        // mapping that points to it.
        SessionRecord record = LocalIdRecords.findLocalId(account, session, fileId);
        if(record == null) {
            markFailed(account, session, false);
            return false;
        }
        RemoteFile file = GuidRecords.findGuid(account, session, record.label);
        if(file == null) {
            markFailed(account, session, false);
            LocalIdRecords.removeLocalId(account, session, fileId);
            return false;
        }
        File savedFilePath = FilePaths.getFileDir(account, session, file);
        if(savedFilePath.exists()){
            CloudFileInfo newServerFile = null;
            try{
                SizeLimitPolicy policy = new SizeLimitPolicy() {
                    @Override
                    public boolean allow(long current, long total) {
                        notifyProgress(current, total);
                        return !isCancelled();
                    }
                };
                newServerFile = FileCacheHelper.reuploadFile(account, session, file, policy);
            }catch(ApiException e){
                // Errors about the name, keywords, an empty file or the size limit are kept as
                // finalStatus, and the state is set to 5 so the refusal gets reported. For
                // example, "fileSizeLimit" becomes "overSizeLimit". Any other ApiException marks
                // the task failed. The exception is rethrown either way.
                boolean persist = true;
                String errorCode = e.getCode();
                if("nameLengthExceed".equalsIgnoreCase(errorCode)
                        || "illegalName".equalsIgnoreCase(errorCode)
                        || "haveKeywords".equalsIgnoreCase(errorCode)
                        || "emptyfile".equalsIgnoreCase(errorCode)){
                    finalStatus = errorCode;
                }else if("fileSizeLimit".equalsIgnoreCase(errorCode)){
                    finalStatus = "overSizeLimit";
                }else{
                    persist = false;
                }
                if(persist) {
                    setState(5);
                }else {
                    markFailed(account, session, false);
                }
                throw e;
            }
            // Maps the local id to the new server file id, replacing the mapping saved in state 4.
            FidMapRecord roamingRecord = new FidMapRecord(
                    account, session.getUser().userid, fileId, newServerFile.fileId);
            RoamingRecords.saveRoaming(account,
                    session, roamingRecord);
            return true;
        }else{
            markFailed(account, session, false);
            return false;
        }
    }

    @Override
    public void setResponse(JsonPayload resp) {
        resp.put("fpath", filePath);
        resp.put("apptype", appType);
        resp.put("istmp", isTmp);
        resp.put("localid", fileKey);
        resp.put("roamingid", roamingId);
        resp.put("final_status", finalStatus);
    }

    @Override
    public int getSequentialState() {
        return 1;
    }

    @Override
    protected int getTaskType() {
        final int state = getState();
        // Gives one task type for states 0 and 1, and another once the copy is done.
        if(state > 1){
            return 268435458;
        }else{
            return 2;
        }
    }

    @Override
    public boolean shouldRetry() {
        return ok;
    }

    @Override
    protected void doExecute(String account, Session session)
            throws SdkException {
        // A fresh task starts at state 1, the copy step.
        if(getState() == 0) {
            setState(1);
        }
        switch(getState()){
        case 1:
        {
            File srcFile = new File(filePath);
            // The first reuse check matches cached entries by source path and modification time,
            // before any copying.
            String key = findReusableFile(account, session, new FileCacheDao(QingSdk.getAppContext()).findBySrcPath(
                            account, session.getUser().userid, filePath, srcFile.lastModified()));
            if(key != null){
                setResult(key);
                notifyStatusChanged();
                markSuccess();
                return;
            }
            /* copy file */
            final String fileKey = this.fileKey;
            RemoteFile file = new RemoteFile(
                    account, session.getUser().userid, fileKey, UUID.randomUUID().toString(),
                    DeviceUtils.sanitizeFileName(srcFile.getName()),System.currentTimeMillis(),
                    null, 0, null, null);
            file.path = this.filePath;
            file.updatedTime = srcFile.lastModified();
            File saveFilePath = FilePaths.getFileDir(account, session, file);
            String sha1 = null;
            try {
                SizeLimitPolicy policy = new SizeLimitPolicy() {
                    @Override
                    public boolean allow(long current, long total) {
                        notifyProgress(current, total);
                        return !isCancelled();
                    }
                };
                // The copy reports progress through the policy and returns the SHA-1 digest of the
                // content.
                sha1 = FileUtils2.copyFileWithDigest(srcFile, saveFilePath, policy);
            } catch (IOException e) {
                // A failed copy deletes the partial copy's parent directory; an IOException is
                // rethrown as ServiceTimeoutException.
                FileUtils2.deleteRecursively(saveFilePath.getParentFile());
                throw new ServiceTimeoutException(e);
            }catch (WrappedException e){
                FileUtils2.deleteRecursively(saveFilePath.getParentFile());
                throw e;
            }
            // The second reuse check matches by digest. A hit deletes the fresh copy and returns
            // the existing key instead.
            final String newKey = findReusableFile(account, session, new FileCacheDao(QingSdk.getAppContext()).findBySha1(
                    account, session.getUser().userid, sha1));
            if(newKey != null){
                FileUtils2.deletePath(saveFilePath.getParent());
                setResult(newKey);
                notifyStatusChanged();
                markSuccess();
                return;
            }
            /* deposit file */
            file.status = sha1;
            file.ctime = saveFilePath.lastModified();
            file.ownerTime = saveFilePath.lastModified();
            GuidRecords.saveGuid(account, session, file);
            LocalIdRecords.saveLocalId(account, session,
                    new SessionRecord(account, file.userid, fileKey, file.label));
            // The pending "toupload" record is what markFailed later marks "fail".
            FileRecords.saveFileByLocalId(account, session, new LocalRoamingRecord(
                    account,session.getUser().userid,
                    SdkUtils.newRecordId(),
                    file.fileName,
                    srcFile.length(),
                    SdkUtils.newRecordTime(),
                    0,
                    fileKey,
                    appType,
                    "toupload", null, isTmp, filePath, null));
            EventPoster.post();
            setResult(fileKey);
            notifyStatusChanged();
            // This run ends in state 4; the server record is created on the next execution.
            setState(4);
            break;
        }
        case 4:
        {
            final String fileKey = this.fileKey;
            SessionRecord record = LocalIdRecords.findLocalId(account, session, fileKey);
            // Missing records mark the task failed, yet it still moves to state 7 and falls
            // through.
            if(record == null) {
                markFailed(account, session, false);
            } else {
                RemoteFile file = GuidRecords.findGuid(account, session, record.label);
                if(file == null) {
                    /* guid record missing */
                    LocalIdRecords.removeLocalId(account, session, fileKey);
                    markFailed(account, session, false);
                } else {
                    File saveFilePath = FilePaths.getFileDir(account, session, file);
                    // Temporary files pass null as the last argument; all others pass "private".
                    Response response = UploadRequests.submitRequestById(account, session,
                            fileKey, saveFilePath.getName(),
                            appType, "create", saveFilePath.length(),
                            "toupload", this.filePath, isTmp ? null : "private");
                    if(!response.isOk()){
                        throw new ApiException(response.result, response.msg);
                    }
                    RoamingRecord2 roamingRecord = (RoamingRecord2) response.data;
                    // Kept for the status reports, and saved by setResponse.
                    roamingId = roamingRecord.roamingId;
                    RoamingRecords.saveRoaming(account, session, new FidMapRecord(
                            account, session.getUser().userid, fileKey, roamingRecord.fileId));
                    FileRecords.removeByLocalId(account, session,
                            fileKey);
                    FileRecordManager.saveRecord(account,
                            session, new RoamingListRecord(roamingRecord, account));
                    EventPoster.post();
                    notifyStatusChanged();
                }
            }
            // Cases 4, 7, 2 and 5 have no break between them, so one run can go from creating the
            // record to the final report.
            setState(7);
        }
        case 7:
        {
            CacheSettings.getInstance();
            // When sync upload is not allowed, the run stops in state 7 and picks up there on a
            // later execution.
            if(!CacheSettings.isAllowSyncUpload()){
                return;
            }
            reportStatus(account, session, roamingId, "uploading");
            setState(2);
        }
        case 2:
        {
            CacheSettings.getInstance();
            // Same check as in state 7, since a run can start directly in state 2.
            if(!CacheSettings.isAllowSyncUpload()){
                return;
            }
            // A successful upload falls through to the final report; a failed one has already
            // cleared ok through markFailed and ends here.
            boolean result = uploadFile(account, session, fileKey);
            if(result){
                setState(5);
                notifyStatusChanged();
            }else{
                return;
            }
        }
        case 5:
            // Reporting is skipped when roamingId is null. An "ok" status marks success; any other
            // status clears ok so the task is not retried.
            reportStatus(account, session, roamingId, finalStatus);
            if("ok".equals(finalStatus)){
                markSuccess();
            }else{
                ok = false;
            }
            break;
        default:
            break;
        }
    }

    public final void setRoamingId(String roamingId){
        this.roamingId = roamingId;
    }

}
