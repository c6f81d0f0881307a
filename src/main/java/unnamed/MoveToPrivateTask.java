/*
 * Moves one file into the given space by its roaming id. A file that has no roaming id yet fails
 * at once with an SdkException.
 */
package unnamed;

import java.util.ArrayList;

/**
 * move a file to user's private space<br>
 *
 */
public final class MoveToPrivateTask extends FileSequentialTask {

    private String spaceId;

    public MoveToPrivateTask(String fileKey, String spaceId) {
        super();
        setFileKey(fileKey);
        this.spaceId = spaceId;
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
        // The roaming id exists only after the file's upload has created its server record.
        String roamingId = RoamingRecords.findRoamingId(account, session.getUser().userid, fileKey);
        if(roamingId == null){
            throw new SdkException("no fileid, can not move file to private space before file uploaded.");
        }

        Response response = RoamingApi.moveRoamingFiles(account, session, new String[]{ roamingId }, spaceId);
        if(!response.isOk()){
            // A "PermissionDenied" reply carries a batch result, and the first failed file's code
            // and message are thrown in place of the overall ones. With no failed files listed,
            // the overall result and message are thrown.
            if("PermissionDenied".equalsIgnoreCase(response.result)){
                ArrayList<BatchResult.FailedFile> failList = ((BatchResult)response.data).failList;
                if(failList != null && !failList.isEmpty()){
                    throw new ApiException(
                            failList.get(0).result, failList.get(0).msg);
                }
            }
            throw new ApiException(response.result, response.msg);
        }
        markSuccess();
    }
}
