/*
 * Hosts a share over the internet relay as its master side. start launches a session with the
 * relay client, using headers that describe the shared file, then builds a message channel, a
 * sender and a reader around the token the relay returns. Outgoing messages are encoded with the
 * server-role codec and written to the channel under a lock on the channel, either to one target
 * or to every peer. The started flag gates both send paths, and stop resets the relay and tears
 * down the channel, reader and sender. joinAnonymous always returns false, since this side only
 * launches.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jboss.netty.buffer.ChannelBuffer;

public final class CloudShareHost implements ShareHost {

	/**
	 * Codec built for the server endpoint role; its encoder serialises outgoing messages and its
	 * decoder is handed to the reader.
	 */
	private SppFactory codec;
	private EventDispatcher sessionHandler;

	private PlayRelayClient cloudService;
	private MessageChannel channel;
	private ShareplayContext context;

	private SppReader messageReceiver;
	private SppSender sender;

	/**
	 * Set true only after start has finished building the channel, sender and reader, and cleared
	 * by stop; both send paths return false while it is false.
	 */
	private boolean started;

	public CloudShareHost(EventListener sessionEventListener,
			ConnectionConfig config) {
		this.codec = SppFactory.create(EndpointRole.SERVER);
		cloudService = new PlayRelayClient(config);
		cloudService.setRole(PlayRelayService.Role.MASTER);

		sessionHandler = new EventDispatcher(sessionEventListener);
	}

	/**
	 * Builds the launch request whose headers describe the shared file to joiners: File-Md5,
	 * File-Name, File-Length and File-Passwd.
	 */
	private LaunchRequest buildLaunchParams(
			DeviceNameProvider deviceNameProvider) {
		Map<String, String> headers = new HashMap<String, String>();
		File fp = deviceNameProvider.getFile(DevicePlatform.Android);
		// Holding the context lock keeps the read of the cached MD5 and the fallback hash
		// together; a hash computed here goes only into the headers and is not stored back in the
		// context, so the next launch without a cached value hashes the file again.
		synchronized (context) {
			String fileLength = this.context.getFileMd5();
			TimingLog.logMessage(" - Can Directly Get File MD5 From ShareplayContext : "
					+ String.valueOf(fileLength != null));
			if (fileLength != null) {
				headers.put("File-Md5", fileLength);
			} else {
				long start_ms = System.currentTimeMillis();
				TimingLog.logTimestamp("  - Compute File MD5 START", start_ms);
				headers.put("File-Md5", TransferUtils.computeMd5(fp));
				long end_ms = System.currentTimeMillis();
				TimingLog.logTimestamp("  - Compute File MD5 END", end_ms);
				TimingLog.logElapsedMillis("  - Compute File MD5 Spend -",
						end_ms - start_ms);
			}
		}

		headers.put("File-Name", fp.getName());
		// The length is sent as decimal text, so a 1048576-byte file gives "1048576"; the same
		// local is then reused for the password value.
		String defaultName = fp.length() + "";
		headers.put("File-Length", defaultName);
		defaultName = deviceNameProvider.getDefaultName();
		// A null default name is sent as the placeholder "EMPTY", which the joining side maps back
		// to an empty password.
		if (defaultName == null)
			defaultName = "EMPTY";
		headers.put("File-Passwd", defaultName);
		String content = AppResources.getInstance().getText();

		return new LaunchRequest(content, "1.0.0", true, 6, null, headers);
	}

	@Override
	public final void sendMessage(final SppMessage message) {
		// Requires a successful start, since the sender is only created there.
		sender.send(message);
	}

	@Override
	public final boolean sendMessageTo(final Object data, final String target) {
		if (started) {
			if (data instanceof SppMessage) {
				SppMessage message = (SppMessage) data;
				message.setDestination(new Address(target));
				message.setSource(new Address(context.getToken()));
				// Encoding happens outside the channel lock; only the per-write channel settings
				// and the write itself are serialised.
				ChannelBuffer r = codec.getEncoder().encode((SppMessage) data);

				// The target, ack flag and streaming flag are channel-wide settings, so they are
				// set and used under the same lock that broadcastMessage takes, keeping one
				// caller's settings from being applied to another caller's write.
				synchronized (channel) {
					try {
						// Streaming mode is on only for a StreamMessage, and direct sends never
						// request an acknowledgement.
						channel.setStreaming(data instanceof StreamMessage);
						channel.setFlag(false);
						channel.setTarget(target);
						channel.write(TransferUtils.toByteArray(r));
						return true;
					} catch (final Exception ignore) {
					}
				}
			}
		}
		// Reached when not started, when data is not an SppMessage, or when any channel call
		// throws.
		return false;
	}

	/**
	 * Stops the running share of this host.
	 */
	@Override
	public final void stop() {
		// The relay is reset before the channel closes; the finally block still stops the reader
		// and sender and clears started if closing throws.
		cloudService.reset();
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
		return this.context;
	}

	@Override
	public final PlayRelayService getCloudService() {
		return this.cloudService;
	}

	@Override
	public final boolean start(ShareplayContext shareInfo) {

        // The context is stored first because buildLaunchParams locks on it and reads its cached
        // MD5.
        this.context = shareInfo;

        long start_ms = System.currentTimeMillis();
        LaunchRequest params = this.buildLaunchParams(shareInfo.getTransferParams());
        TimingLog.logElapsedMillis(" - CONSTRUCT LaunchParams Spend", System.currentTimeMillis() - start_ms);
        start_ms = System.currentTimeMillis();
        boolean launched = this.cloudService.launch(params);
        TimingLog.logElapsedMillis(" - CloudMessage Launch Spend", System.currentTimeMillis() - start_ms);
        // On success the relay's host and token become this host's identity: the token is the
        // source address of every outgoing message and the sender's session id.
        if (launched) {
            try {
            	String token = this.cloudService.getToken();
                this.context.setHost(this.cloudService.getHost());
                this.context.setToken(token);
                this.context.setPriority(1);
                start_ms = System.currentTimeMillis();
                this.channel = new MessageChannel(this.cloudService);
                TimingLog.logElapsedMillis(" - CONSTRUCT CloudMessageChannel Spend", System.currentTimeMillis() - start_ms);
                // The sender's registry receives the context, the event dispatcher and the
                // channel, and is tagged with the token and the share type name, here "Internet".
                this.sender = new SppSender(this);
                this.sender.registry.add(this.context);
                this.sender.registry.add(this.sessionHandler);
                this.sender.registry.add(this.channel);
                this.sender.registry.setSessionId(token);
                this.sender.registry.setShareType(this.getShareType().name());
                start_ms = System.currentTimeMillis();
                this.messageReceiver = new SppReader(this.channel, this, this.codec.getDecoder());
                // Reading starts only after the sender is set up, and started is set last, so
                // sends are refused until every part exists.
                this.messageReceiver.startReading();
                TimingLog.logElapsedMillis(" - CONSTRUCT MessageReceiver Spend", System.currentTimeMillis() - start_ms);
                this.started = true;
            } catch (Exception ex) {
                // Any failure during setup undoes the relay launch and turns the result into
                // false.
                this.cloudService.reset();
                launched = false;
                TimingLog.logError(" - CloudMessge Launch failed", ex);
            }
        } else {
            TimingLog.logMessage(" - CloudMessage Launch Failed : " + ErrorCodes.describeErrorCode(this.cloudService.getErrorCode()));
            // Error code 1 resets the relay and calls start again with the same context, returning
            // that attempt's result; any other code returns false.
            switch (this.cloudService.getErrorCode()) {
                case 1: {
                    // reset and retry the launch
                    this.cloudService.reset();
                    return this.start(this.context);
                }
                default:
            }
        }

        return launched;
    }

	/**
	 * share 类型
	 * 
	 * @return Type
	 * */
	@Override
	public final ConnectionType getShareType() {
		return ConnectionType.Internet;
	}

	@Override
	public final boolean broadcastMessage(final Object data,
			final boolean requireAck) {
		if (started) {
			// A null target addresses every peer and requireAck sets the ack flag; only the source
			// of the message is stamped, its destination is left as it is.
			synchronized (channel) {
			channel.setTarget(null);
			channel.setFlag(requireAck);
			if (data instanceof SppMessage) {
				SppMessage message = (SppMessage) data;
				String tag = "broadcastMessage : action "
						+ message.getAction().getAction();
				message.setSource(new Address(context.getToken()));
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
	public final boolean joinAnonymous(final String sessionId) {
		return false;
	}

}
