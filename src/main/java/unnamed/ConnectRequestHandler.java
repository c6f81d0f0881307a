/*
 * Turns an incoming file-share options message into a FileFlags bit set, stores it on the router's
 * session handler, then posts it as an event of type 1027 with the flags as data. Messages that
 * are not ObjectPayloadMessageImpl are ignored. The flags start from zero, so an option left false
 * leaves its bit clear.
 */
package unnamed;

/**
 * SPP 请求连接
 */
public final class ConnectRequestHandler extends ReceiveHandler {

    public ConnectRequestHandler(Callback c, MessageRouter ar,
                                 HandlerFactory hFactory) {
        super(c, ar, hFactory);
    }

    @Override
    public void accept(Object message) {
        if (message instanceof ObjectPayloadMessageImpl) {
            FileShareOptions options = ((ObjectPayloadMessageImpl) message)
                    .getOptions();
            // Option to bit mapping: image 1, audio 2, video 4, document 8, selectAll 16, choose
            // 32, canSendAgain 64 through setFlagA, canResend 128 through setFlagB, stop 256; for
            // example, image plus video gives bits 5.
            FileFlags fileFlags = new FileFlags();
            if (options.isStop()) {
                fileFlags.setFlag(256L, true);
            }
            if (options.isChoose()) {
                fileFlags.setFlag(32L, true);
            }
            if (options.isCanSendAgain()) {
                fileFlags.setFlagA(true);
            }
            if (options.isImage()) {
                fileFlags.setFlag(1L, true);
            }
            if (options.isAudio()) {
                fileFlags.setFlag(2L, true);
            }
            if (options.isVideo()) {
                fileFlags.setFlag(4L, true);
            }
            if (options.isCanResend()) {
                fileFlags.setFlagB(true);
            }

            if (options.isDocument()) {
                fileFlags.setFlag(8L, true);
            }
            if (options.isSelectAll()) {
                fileFlags.setFlag(16L, true);
            }

            // The session handler receives the flags before postEvent runs, so session state is
            // already updated when the event goes out.
            router.getSessionHandler().setSharedFileInfo(
                    fileFlags);
            // 向外抛事件
            Event mo = new Event();
            mo.type = 1027;
            mo.data = fileFlags;

            postEvent(mo);
        }
    }

}
