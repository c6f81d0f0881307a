package unnamed;

/**
 * Note:receiver msg handler.Message type with device info.
 *
 */
public final class DeviceInfoHandler extends ReceiveHandler {

    /**
     * Instantiates a new ft device info handler.
     *
     * @param c         the callback
     * @param ar        the attribute registry
     * @param h         the handler factory
     */
    public DeviceInfoHandler(final Callback c, final MessageRouter ar, final HandlerFactory h) {
        super(c, ar, h);
    }

    @Override
    public void accept(final Object message) {
        // Other message types are ignored. The content value is passed to the callback as a
        // String, then a response carrying the same content is sent back.
        if (message instanceof ConstantRequestMessage) {
            // Request device info
            ConstantRequestMessage msg = (ConstantRequestMessage) message;
            // Notify remote device info
            if (null != callback) {
                callback.invoke(msg.getContent().toString(java.nio.charset.Charset.forName("UTF-8")));
            }
            // Response to client we get devide info.
            sendMessage(EmptyPayloadMessage.newResponse(SppConstants.PROTOCOL), msg.getContent());
        }
    }
}
