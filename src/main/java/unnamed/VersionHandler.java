/*
 * Handles the remote side's version response. If that version equals the local SppConstants
 * version, it sends a connect request carrying the session host; otherwise it posts event 776 or
 * 775, depending on how the two versions compare. The callback is invoked with no arguments before
 * the comparison, and timing log entries mark the end of the version request and the start of the
 * connect request. Other message types are ignored.
 */
package unnamed;

/**
 * Note: Exchange version message response handler.
 * <p/>
 */
public final class VersionHandler extends ReceiveHandler {

    /**
     * Instantiates a new ft version handler.
     *
     * @param c         callback
     * @param ar        attribute registry
     * @param h         handler factory
     */
    public VersionHandler(final Callback c, final MessageRouter ar, final HandlerFactory h) {
        super(c, ar, h);
    }

    @Override
    public void accept(final Object message) {
        SppVersion version = null;
        if (message instanceof ConstantResponseMessage) {
            TimingLog.logDateTime("Receive RequestSPPVersion END - ", System.currentTimeMillis());
            ConstantResponseMessage msg = (ConstantResponseMessage) message;
            version = msg.getVersion();
            if (null != callback) {
                // Notify remote version
                callback.invoke();
            }
            // Only an exact match under SppVersion.equals proceeds to the connect request.
            if (version.equals(SppConstants.getVersion())) {
                // Same version, request onConnected
                ConnectRequestMessage rs = new ConnectRequestMessage(SppConstants.PROTOCOL);
                rs.setHost(Long.valueOf(router.getSessionHandler().getHost()));
                TimingLog.logDateTime("Send SppRequestConnect START - ", System.currentTimeMillis());
                // The connect request is sent together with the content of the incoming response.
                sendMessage(rs, msg.getContent());
            } else {
                Event mo;
                // A positive result from comparing the local version with the remote one selects
                // 776; zero or a negative result selects 775.
                if (SppConstants.getVersion().compareWith(version) > 0) {
                    mo = new Event();
                    mo.type = 776;
                    postEvent(mo);
                } else {
                    mo = new Event();
                    mo.type = 775;
                    postEvent(mo);
                }
            }
        }
    }

}
