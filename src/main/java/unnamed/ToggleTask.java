/*
 * Switches roaming on or off on the server and stores the same flag in the local cache settings
 * only after the server accepts. A rejected request throws ApiException and leaves the local flag
 * unchanged.
 */
package unnamed;

public final class ToggleTask extends NetworkTask {
    private boolean enabled;

    public ToggleTask(final boolean enable) {
        enabled = enable;
    }

    @Override
    protected final int getTaskType() {
        return 1;
    }

    @Override
    protected final void doExecute(final String accessToken, final Session session) throws SdkException {
        final Response<Void> response = RoamingApi.setRoamingSwitch(accessToken, session, enabled);
        if (response.isOk()) {
            final CacheSettings config = CacheSettings.getInstance();
            config.setEnableRoaming(enabled);
            markSuccess();
        } else {
            throw new ApiException(response.result, response.msg);
        }
    }
}
