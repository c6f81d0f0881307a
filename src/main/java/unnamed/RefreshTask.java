package unnamed;

import java.util.ArrayList;

/**
 * Brings the newest page of roaming records from the server into the local roaming list.
 */
public final class RefreshTask extends NetworkTask {
    private static final long PAGE_SIZE = 50L;

    @Override
    protected final int getTaskType() {
        return 1;
    }

    @Override
    protected final void doExecute(String server, Session session) throws SdkException {
        Response<ArrayList<RoamingRecord2>> response = RoamingApi.getRoamingInfos(server, session, null, null, PAGE_SIZE, null);
        if (!response.isOk()) {
            throw new ApiException(response.result, response.msg);
        }
        FileRecordManager.saveList(server, session, response.data);
        markSuccess();
    }
}
