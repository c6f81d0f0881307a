/*
 * Brings a file into the local cache, or reuses a cached copy, and then, when roaming is enabled,
 * records the opening with the server. doExecute runs as a state machine on getState: a fresh task
 * starts at state 3, where the file is fetched. State 3 moves on to state 6, where a pending local
 * roaming record is written. State 6 moves on to state 4, where an "open" request is submitted.
 * The fields that setResponse writes and FACTORY reads back carry the task between runs, and ok
 * tells shouldRetry whether another attempt makes sense.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

/**
 * file download task<br>
 *
 */
public class FileDownloadTask extends FileSequentialTask {

    /**
     * Cleared when a record lookup fails or the open request fails for good; shouldRetry returns
     * it as is.
     */
    private boolean ok = true;
    private boolean localOnly;
    private String appType;
    private String localRecordId;
    private long fileSize;

    /**
     * Reads back exactly the five keys written by setResponse, so the two must be changed
     * together.
     */
    public static final TaskFactory FACTORY = new TaskFactory() {

        @Override
        public NetworkTask createTask(JsonPayload response) {
            FileDownloadTask task = new FileDownloadTask(
                    response.getString("localid"),
                    response.getBoolean("local_only"),
                    response.getString("apptype"));
            task.setFileSize(response.getLong("fsize"));
            task.setLocalRecordId(response.getString("local_recordid"));
            return task;
        }

    };

    public FileDownloadTask(String localId, boolean localOnly, String appType){
        super();
        this.setFileKey(localId);
        this.localOnly = localOnly;
        this.appType = appType;
    }

    /**
     * get the original record of specified file which was cached in local
     *
     * @return null if the cache is absent or corrupt
     */
    private RemoteFile findLocalRecord(String account, Session session) {
        // Two-step lookup: the local id gives a session record, whose label keys the stored
        // RemoteFile. A miss at either step clears ok, so the task will not be retried.
        SessionRecord sessionRecord = LocalIdRecords.findLocalId(account, session, fileKey);
        if(sessionRecord == null){
            ok = false;
            return null;
        }
        RemoteFile remoteFile = GuidRecords.findGuid(account, session,
                sessionRecord.label);
        if(remoteFile == null){
            ok = false;
            return null;
        }
        return remoteFile;
    }

    @Override
    public void setResponse(JsonPayload resp) {
        // Each key here must match the one FACTORY reads.
        resp.put("localid", fileKey);
        resp.put("local_only", localOnly);
        resp.put("apptype", appType);
        resp.put("fsize", fileSize);
        resp.put("local_recordid", localRecordId);
    }

    public final void setFileSize(long fSize){
        fileSize = fSize;
    }

    @Override
    public int getSequentialState() {
        return 2;
    }

    @Override
    protected int getTaskType() {
        // Gives a different task type while in state 4, the open-record step, than in any other
        // state.
        final int state = getState();
        if(state == 4){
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
    protected void doExecute(String account, Session session) throws SdkException {
        // A fresh task starts at state 3, the fetch step.
        if(getState() == 0) {
            setState(3);
        }
        switch(getState()){
        case 3:
        {
            final String fileId = fileKey;
            final boolean isLocal = localOnly;
            // Reports every progress step and answers false once the task has been cancelled.
            SizeLimitPolicy policy = new SizeLimitPolicy() {
                @Override
                public boolean allow(long current, long total) {
                    notifyProgress(current, total);
                    return !isCancelled();
                }
            };
            File savedFilePath = null;
            // Local-only files and files with no roaming id come straight from the cache;
            // savedFilePath stays null if nothing is cached.
            if(isLocal){
                savedFilePath = FileCacheHelper.getCachedFile(account, session, fileId);
            } else {
                String roamingId = RoamingRecords.findRoamingId(account, session.getUser().userid, fileId);
                if(roamingId == null){
                    savedFilePath = FileCacheHelper.getCachedFile(account, session, fileId);
                }else{
                    Response response = RoamingApi.getFileMetadata(account, session, roamingId);
                    if(!response.isOk()){
                        throw new ApiException(response.result, response.msg);
                    }
                    CloudFileInfo serverFile = (CloudFileInfo) response.data;
                    // The cached copy is used only when shouldUpload returns false; otherwise
                    // savedFilePath stays null and the file is fetched again.
                    boolean tryUpload = FileCacheHelper.shouldUpload(account, session, fileId, serverFile);
                    if(!tryUpload){
                        savedFilePath = FileCacheHelper.getCachedFile(account, session, fileId);
                    }
                    if(savedFilePath == null){
                        RemoteFile file = FileCacheHelper.cacheNewFile(account, session, serverFile, fileId, policy);
                        // When no cached file can be made, the cache is cleaned up and a
                        // RemoteFile with a random label is built from the server metadata. The
                        // content is then resumed into a download directory, renamed into the file
                        // directory and added to the cache size, and the download directory's
                        // parent is deleted.
                        if(file == null) {
                            FileCacheHelper.autoCleanUp(account, session);
                            file = new RemoteFile(account, session.getUser().userid, fileId, UUID.randomUUID().toString(),
                                    serverFile.fileName,System.currentTimeMillis(), serverFile.sha,
                                    serverFile.version, serverFile.groupId, serverFile.parentId);
                            File srcFile = FilePaths.getDownloadDir(account, session, file);
                            new StorageDispatcher(session).resume(
                                    account, session, serverFile.fileId, srcFile, policy);
                            savedFilePath = FilePaths.getFileDir(account, session, file);
                            srcFile.renameTo(savedFilePath);
                            FileCacheHelper.increaseCacheSize(account, session, savedFilePath.length());
                            FileUtils2.deleteRecursively(srcFile.getParentFile());
                            // A failed backup is only logged, and the download still counts.
                            if(!ResourceCache.putFile(account, session.getUser().userid, savedFilePath, serverFile, false)){
                                SdkLogger.debug("cannot backup file(%s)", serverFile.fileName);
                            }
                            file.fileSize = System.currentTimeMillis();
                            file.ctime = savedFilePath.lastModified();
                            file.mtime = savedFilePath.lastModified();
                            // The guid record saved here is what findLocalRecord follows later.
                            GuidRecords.saveGuid(account, session, file);
                        }
                        if(file != null) {
                            /* deposit file */
                            LocalIdRecords.saveLocalId(account, session,
                                    new SessionRecord(account, session.getUser().userid, fileId, file.label));
                            savedFilePath = FilePaths.getFileDir(account, session, file);
                        }
                    }
                }
            }
            // The result is set even when it is null, so callers must handle a missing file.
            setResult(savedFilePath);
            notifyStatusChanged();
            if(savedFilePath != null){
                CacheSettings.getInstance();
                // With roaming enabled, the file length is kept and the task moves to state 6,
                // breaking out to the record-writing code below the switch. Otherwise the task
                // succeeds here.
                if(CacheSettings.isEnableRoaming()){
                    /* go on to record the opened file */
                    fileSize = savedFilePath.length();
                    setState(6);
                    break;
                }
            }
            markSuccess();
            return;
        }
        case 4:
        {
            // A missing roaming id, a missing cached record or a parentKey mismatch only clears
            // ok; the task still reaches notifyStatusChanged and markSuccess below.
            String id = RoamingRecords.findRoamingId(account, session.getUser().userid, fileKey);
            if(id == null){
                ok = false;
            }else{
                RemoteFile file = findLocalRecord(account, session);
                if(file != null) {
                    LocalRoamingRecord item = FileRecords.findFileByLocalId(account, session, fileKey);
                    // The open request is sent only when the record's parentKey matches
                    // localRecordId, the id assigned in the state 6 step.
                    if(item != null && item.parentKey.equalsIgnoreCase(localRecordId)){
                        Response response = UploadRequests.submitRequestById(
                                account, session,
                                fileKey, file.fileName,
                                appType, "open", fileSize,
                                "ok", null, null);
                        if(!response.isOk()){
                            // A "tryLate" result leaves ok true so the task can be retried. Any
                            // other failure marks the local record "fail", posts an event and
                            // clears ok. The ApiException is thrown in both cases.
                            if(!"tryLate".equalsIgnoreCase(response.result)){
                                ok = false;
                                if(item != null){
                                    item.extra = "fail";
                                    FileRecords.saveFileByLocalId(account, session, item);
                                }
                                EventPoster.post();
                            }
                            throw new ApiException(response.result, response.msg);
                        }
                        // On success the pending local record is dropped in favour of the server
                        // record, and the guid record takes the server path if it had none.
                        FileRecords.removeByLocalId(account, session, fileKey);
                        RoamingRecord2 roamingRecord = (RoamingRecord2) response.data;
                        if(TextUtils.isEmpty(file.path)){
                            file.path = roamingRecord.path;
                            GuidRecords.saveGuid(account, session, file);
                        }
                        FileRecordManager.saveRecord(account,
                                session, new RoamingListRecord(roamingRecord, account));
                        EventPoster.post();
                    }else{
                        ok = false;
                    }
                }
            }
            notifyStatusChanged();
            markSuccess();
            return;
        }
        // State 6 goes on to the code after the switch; any unknown state returns without doing
        // anything.
        case 6:
            break;
        default:
            return;
        }
        // Writes a pending local roaming record with a new id and keeps that id in localRecordId
        // for the parentKey check in state 4. If the cached record is missing, findLocalRecord
        // clears ok and the state stays 6.
        RemoteFile file = findLocalRecord(account, session);
        boolean go2nextState = false;
        if(file != null){
            String localId = SdkUtils.newRecordId();
            FileRecords.saveFileByLocalId(
                    account,
                    session,
                    new LocalRoamingRecord(
                            account,
                            session.getUser().userid,
                            localId,
                            file.fileName,
                            fileSize,
                            SdkUtils.newRecordTime(),
                            0,
                            fileKey,
                            appType,
                            "ok",
                            file.path, false, null, null));
            localRecordId = localId;
            go2nextState = true;
        }
        if(go2nextState) {
            setState(4);
        }
    }

    public final void setLocalRecordId(String localRecordId) {
        this.localRecordId = localRecordId;
    }

}
