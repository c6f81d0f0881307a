/*
 * Hosts a share on the local network as master, through a CloudServer configured for a local http
 * endpoint on port 6618 with no validation. start connects using a token read from the context,
 * then builds a channel, a sender and a reader, and the started flag gates both send paths. Writes
 * are encoded with the server-role codec and made under a lock on the channel. stop disconnects
 * the server and tears everything down, and joinAnonymous always returns false.
 */
package unnamed;

import java.io.IOException;

import org.jboss.netty.buffer.ChannelBuffer;

public final class LanShareHost implements ShareHost {

    private SppFactory codec = SppFactory.create(EndpointRole.SERVER);

    private MessageChannel channel;
    private CloudServer cloudService;
    private EventDispatcher sessionHandler;
    private ShareplayContext context;

    private SppReader messageReceiver;
    private SppSender sender;

    private boolean started;

    public LanShareHost(EventListener sessionEventListener) {
        ConnectionConfig config = ConnectionFactory.create(
            "http", "127.0.0.1", 6618);
        config.setValidation((String) null, (ValidationInfo) null);
        cloudService = new CloudServer(config);
        cloudService.setRole(PlayRelayService.Role.MASTER);

        sessionHandler = new EventDispatcher(sessionEventListener);
    }

    @Override
    public final void sendMessage(final SppMessage message) {
        sender.send(message);
    }

    @Override
    public final boolean sendMessageTo(final Object data, final String target) {
        if (started) {
            if (data instanceof SppMessage) {
                SppMessage message = (SppMessage) data;
                message.setDestination(new Address(target));
                message.setSource(new Address(context.getToken()));
                ChannelBuffer r = codec.getEncoder().encode((SppMessage) data);
                // The labelled block lets a failed write break out past return true, so write
                // errors give false while the lock is still released normally.
                start_channel_sync: {
                    // Target and ack flag are channel-wide settings, so they share this lock with
                    // broadcastMessage.
                    synchronized (channel) {
                        try {
                            channel.setTarget(target);
                            channel.setFlag(false);
                            channel.write(TransferUtils.toByteArray(r));
                        } catch (Exception ignore) {
                            break start_channel_sync;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stops the running share of this host.
     */
    @Override
    public final void stop() {
        // The server is disconnected before the channel closes; the reader and sender are stopped
        // and started is cleared even if closing throws.
        cloudService.disconnect();
        try {
            channel.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (messageReceiver != null)
                messageReceiver.stop();
            if (sender != null)
                sender.stop();
            started = false;
        }
    }

    /**
     * share 相关信息访问
     *
     * @return share 相关信息
     */
    @Override
    public final ShareContext getContext() {
        return context;
    }

    @Override
    public final PlayRelayService getCloudService() {
        return cloudService;
    }

    @Override
    public final boolean start(ShareplayContext shareInfo) {
        // This local shadows the field; the field becomes true only after all setup succeeds.
        boolean started = false;
        // The token passed to connect is the context value under key 277, or null when it is
        // absent.
        String token1 = (String) shareInfo.get(277, null);
        this.context = shareInfo;
        try {
            started = this.cloudService.connect(true, 0, token1);
        } catch (final Exception e) {
            // One retry after disconnecting; an exception from the retry is not caught and leaves
            // start.
            cloudService.disconnect();
            started = this.cloudService.connect(true, 0, token1);
        }
        if (started) {
            try {
                // The connection's host and token become this host's identity and the sender's
                // session id.
                String token2 = this.cloudService.getToken();
                this.context.setHost(cloudService.getHost());
                this.context.setToken(token2);
                this.context.setPriority(1);
                channel = new MessageChannel(cloudService);
                sender = new SppSender(this);
                sender.registry.add(this.context);
                sender.registry.add(sessionHandler);
                sender.registry.add(channel);
                sender.registry.setSessionId(token2);
                sender.registry.setShareType(this.getShareType().name());
                messageReceiver = new SppReader(channel, this, codec.getDecoder());
                messageReceiver.startReading();
                this.started = true;
            } catch (final Exception e) {
                // Setup failures reset the server and report false.
                cloudService.reset();
                started = false;
            }
        }
        return started;
    }

    /**
     * share 类型
     *
     * @return Type
     */
    @Override
    public final ConnectionType getShareType() {

        return ConnectionType.LAN;
    }

    @Override
    public final boolean broadcastMessage(final Object data, final boolean requireAck) {
        if (started) {
            // A null target addresses every peer, and requireAck sets the ack flag for this write.
            synchronized (channel) {
                channel.setTarget(null);
                channel.setFlag(requireAck);
                if (data instanceof SppMessage) {
                    ((SppMessage) data).setSource(new Address(context.getToken()));
                    ChannelBuffer r = codec.getEncoder().encode((SppMessage) data);
                    try {
                        channel.write(TransferUtils.toByteArray(r));
                        return true;
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final boolean joinAnonymous(String sessionId) {
        return false;
    }

}
