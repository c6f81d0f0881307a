/*
 * Sends a logout request for the account and marks success, or throws an ApiException with the
 * server's result code and message.
 */
package unnamed;

/**
 * user logout task<br>
 *
 */
public final class LogoutTask extends NetworkTask {

    @Override
    protected int getTaskType() {
        return 1;
    }

    @Override
    protected void doExecute(String account, Session session)
            throws SdkException {
        Response response = RoamingApi.logout(account, session);
        if(!response.isOk()){
            throw new ApiException(response.result, response.msg);
        }
        markSuccess();
    }
}
