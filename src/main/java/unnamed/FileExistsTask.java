/*
 * Answers whether a file is available. With a roaming id, the cache helper decides. Without one,
 * the result is true only if the local id leads through its session record and guid record to a
 * file directory that exists on disk. Every path sets a Boolean result and marks success.
 */
package unnamed;

import java.io.File;

/**
 * checks whether a file is available<br>
 *
 */
public final class FileExistsTask extends FileSequentialTask {

    public FileExistsTask(String path) {
        super();
        setFileKey(path);
    }

    @Override
    public int getSequentialState() {
        return 0;
    }

    @Override
    protected int getTaskType() {
        return 1;
    }

    @Override
    protected void doExecute(String account, Session session)
            throws SdkException {
        // look up the roaming id of the file
        String roamingId = RoamingRecords.findRoamingId(account,
                session.getUser().userid, fileKey);
        if(roamingId == null){
            // check local cache
            SessionRecord record = LocalIdRecords.findLocalId(account, session, fileKey);
            if(record != null){
                RemoteFile file = GuidRecords.findGuid(account, session, record.label);
                if(file != null) {
                    File saveFilePath = FilePaths.getFileDir(account, session, file);
                    // A null or absent directory, like any missing record above, gives false
                    // rather than an error.
                    if(saveFilePath != null && saveFilePath.exists()){
                        setResult(true);
                    }else{
                        setResult(false);
                    }
                }else{
                    setResult(false);
                }
            }else{
                setResult(false);
            }
            markSuccess();
            return;
        }
        boolean result = FileCacheHelper.isFileExists(account, session, roamingId);
        setResult(result);
        markSuccess();
    }
}
