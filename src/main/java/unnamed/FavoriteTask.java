/*
 * Marks or unmarks one roaming record as favorite on the server, stores the record the server
 * returns in the local record store, posts an event and returns it wrapped in a FileItem. Records
 * with a local id are turned away when the task runs, before any request is sent.
 */
package unnamed;

/**
 * mark a file item as favorite<br>
 *
 */
public final class FavoriteTask extends NetworkTask {

    private String recordId;
    private boolean favorite;

    public FavoriteTask(String recordId, boolean favorite) {
        super();
        // A local id is never stored, so recordId stays null and doExecute throws.
        if(!SdkUtils.isLocalId(recordId)){
            this.recordId = recordId;
        }
        this.favorite = favorite;
    }

    @Override
    protected int getTaskType() {
        return 1;
    }

    @Override
    protected void doExecute(String account, Session session)
            throws SdkException {
        if(recordId == null){
            throw new SdkException("local roaming record can not mark as favorite.");
        }
        Response response = RoamingApi.updateRoamingInfo(account, session, recordId, Boolean.valueOf(favorite), null, null, null);
        if(!response.isOk()){
            throw new ApiException(response.result, response.msg);
        }
        // The same returned record updates the local store and becomes the task result.
        RoamingRecord2 roaming = (RoamingRecord2) response.data;
        FileRecordManager.updateRecord(account, session, roaming);
        EventPoster.post();
        setResult(new FileItem(roaming));
        markSuccess();
    }
}
