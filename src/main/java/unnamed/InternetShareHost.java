/*
 * Joins a share launched elsewhere, acting as the slave side of the relay with a client-role
 * codec. getInstance hands out one shared instance. joinAnonymous asks the relay to join a
 * session; on success it sets up a channel, an SppClient and a reader, then looks for a local file
 * whose MD5 matches the shared one and tells the host whether it matched. Relay error codes become
 * events on the dispatcher. start always returns false, and stop tears the join down and detaches
 * the listener.
 */
package unnamed;

import java.io.File;

import org.jboss.netty.buffer.ChannelBuffer;

public final class InternetShareHost implements ShareHost {

	SppFactory codec = SppFactory.create(EndpointRole.CLIENT);
	EventDispatcher sessionHandler;

	PlayRelayClient cloudService;
	MessageChannel channel;

	SppClient client;
	SppReader messageReceiver;
	String sessionId;
	private ShareplayContext context;
	boolean joined = false;
	public static InternetShareHost instance;

	/**
	 * Runs the one-time platform setup first and starts with a new, empty context.
	 */
	private InternetShareHost(EventListener sessionEventListener, ConnectionConfig config) {
		PlatformBootstrap.initialize();

		context = new ShareplayContext();
		sessionHandler = new EventDispatcher(sessionEventListener);

		cloudService = new PlayRelayClient(config);
		cloudService.setRole(PlayRelayService.Role.SLAVE);

	}

	/**
	 * Only the first call builds the instance and uses config; later calls keep the existing relay
	 * client and only swap in the new listener, which also restores a listener that stop cleared.
	 */
	public static InternetShareHost getInstance(
			EventListener sessionEventListener, ConnectionConfig config) {
		if (instance == null) {
			instance = new InternetShareHost(sessionEventListener, config);
		} else {
			instance.sessionHandler.listener = sessionEventListener;
		}
		return instance;
	}

	@Override
	public final void sendMessage(final SppMessage message) {
		this.client.send(message);
	}

	@Override
	public final boolean sendMessageTo(final Object data, String target) {
		// Sends only after a successful join has created the channel; the channel target is set
		// even when data is then rejected as not an SppMessage.
		if (this.joined && this.channel != null) {
			channel.setTarget(target);
			if (data instanceof SppMessage) {
				SppMessage message = (SppMessage) data;
				message.setDestination(new Address(target));
				message.setSource(new Address(context.getToken()));
				ChannelBuffer r = codec.getEncoder().encode(
						(SppMessage) data);
				try {
					channel.setFlag(false);
					// A ConstantRequestMessage starts the client's session again before its bytes
					// are written.
					if (data instanceof ConstantRequestMessage)
						client.startSession();
					channel.write(TransferUtils.toByteArray(r));
					return true;
				} catch (Exception ignore) {
				}
			}
		}
		return false;
	}

	/**
	 * 停止哪方中已经建立share服务,并清理相关的资源
	 * */
	@Override
	public final void stop() {
		// Does nothing unless joined; the relay is given this side's token as peer before the
		// channel closes, and errors from closing are swallowed.
		if (this.joined)
			try {
				this.cloudService.setPeer(context.getToken());
				this.channel.close();
			} catch (Exception e) {
			} finally {
				this.joined = false;
				if (messageReceiver != null)
					messageReceiver.stop();
				if (client != null)
					client.stop();
				// Clearing the listener stops further events until getInstance supplies one again.
				sessionHandler.listener = null;
			}
	}

	/**
	 * share 相关信息访问
	 * 
	 * @return share 相关信息
	 * */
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
		return false;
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
		// Needs the channel from a successful join; unlike sendMessageTo it does not check joined.
		channel.setTarget(null);
		channel.setFlag(requireAck);
		if (data instanceof SppMessage) {
			SppMessage message = (SppMessage) data;
			message.setSource(new Address(context.getToken()));
			ChannelBuffer r = codec.getEncoder().encode((SppMessage) data);
			try {
				channel.write(TransferUtils.toByteArray(r));
				return true;
			} catch (Exception ignore) {
			}
		}
		return false;
	}

	@Override
	public final boolean joinAnonymous(final String sessionId) {
		// String.valueOf turns a null session id into the text "null".
		context.setHost(String.valueOf(sessionId));
		long start_ms = System.currentTimeMillis();
		JoinRequest params = new JoinRequest(
				AppResources.getInstance().getText(), "1.0.0", null);
		params.setHost(sessionId);
		JoinResponse response = this.cloudService.join(params);
		TimingLog.logElapsedTime(" - JoinAnonymous Spend",
				System.currentTimeMillis() - start_ms);
		// Error code 0 means joined. Codes 6 and any unlisted code clear joined and dispatch
		// events 769 and 768. Codes 11 and 12 dispatch events 775 and 776 and leave joined
		// unchanged.
		switch (cloudService.getErrorCode()) {
		case 0: {
			JoinContext join = new JoinContext(this.context, response);
			String token = join.launchResult.getToken();
			String passwd = join.launchResult.getHeaders().get(
					"File-Passwd");
			// "EMPTY" is the placeholder the launching side sends when it has no password, so it
			// maps back to an empty password for the client.
			if (passwd.equals("EMPTY"))
				passwd = "";
			// joined is set before the channel exists, so the sendMessageTo call at the end of
			// this branch is accepted.
			this.joined = true;
			this.sessionId = join.sessionId;
			join.shareContext.setToken(token);
			join.shareContext.setSessionId(join.sessionId);
			start_ms = System.currentTimeMillis();
			this.channel = new MessageChannel(this.cloudService);
			TimingLog.logElapsedTime(
					" - CONSTRUCT CloudMessageChannel Spend",
					System.currentTimeMillis() - start_ms);
			this.client = new SppClient(this);
			this.client.settings.password = passwd;
			this.client.registry.add(join.shareContext);
			this.client.registry.add(this.sessionHandler);
			this.client.registry.add(this.channel);
			this.client.registry.setSessionId(join.sessionId);
			this.client.registry.setShareType(getShareType().name());
			start_ms = System.currentTimeMillis();
			this.messageReceiver = new SppReader(this.channel,
					this, this.codec.getDecoder());
			this.messageReceiver.startReading();
			TimingLog.logElapsedTime(
					" - CONSTRUCT MessageReceiver Spend",
					System.currentTimeMillis() - start_ms);
			// The client session starts only once the reader is already reading the channel.
			this.client.startSession();
			FileSize size = join.shareContext.getFileSet().getSize();
			String remoteMd5 = join.launchResult.getHeaders().get(
					"File-Md5");
			String folderPath = size.name;
			ShareplayContext shareContext = join.shareContext;
			// look for a local file whose MD5 matches the remote one
			File folder = new File(folderPath);
			File[] files = folder.listFiles();
			String localFileMd5 = null;
			if (folder.exists()) {
				for (File f : files) {
					String md5 = TransferUtils.computeMd5(f);
					if (md5 != null && remoteMd5.equals(md5)) {
						shareContext.setFilePath(f.getPath());
						localFileMd5 = md5;
						break;
					}
				}
			}
			// Event 530 carries the matching MD5 to the listener.
			if (localFileMd5 != null) {
				Event evt = new Event();
				evt.type = 530;
				evt.data = localFileMd5;
				this.sessionHandler.dispatch(evt);

			}
			String md5Info = "Remote MD5: " + remoteMd5 + " Local MD5: "
					+ localFileMd5;
			boolean succeed = false;
			// Both branches record the remote MD5 in the context; only the notice differs, a match
			// or a mismatch message addressed to the launch's session id.
			if (localFileMd5 != null && remoteMd5.equals(localFileMd5)) {
				join.shareContext.setFileMd5(remoteMd5);
				FileMatchMessage m = new FileMatchMessage(
						AppResources.playUuid);
				succeed = this.sendMessageTo(m,
						join.launchResult.getSessionId());
			} else {
				join.shareContext.setFileMd5(remoteMd5);
				FileMismatchMessage m = new FileMismatchMessage(
						AppResources.playUuid);
				succeed = this.sendMessageTo(m,
						join.launchResult.getSessionId());
			}

			// Event 772 reports that the match or mismatch notice could not be sent; the join
			// itself still counts as made.
			if (!succeed) {
				Event evt = new Event();
				evt.type = 772;
				this.sessionHandler.dispatch(evt);
			}

		}
			break;
		case 6: {
			this.joined = false;
			Event evt = new Event();
			evt.type = 769;
			this.sessionHandler.dispatch(evt);
		}
			break;
		case 11: {
			Event evt = new Event();
			evt.type = 775;
			this.sessionHandler.dispatch(evt);
		}
			break;
		case 12: {
			Event evt = new Event();
			evt.type = 776;
			this.sessionHandler.dispatch(evt);
		}
			break;
		default: {
			this.joined = false;
			Event evt = new Event();
			evt.type = 768;
			this.sessionHandler.dispatch(evt);
		}
		}
		return joined;
	}

	/**
	 * Bundles the context with the join response and the session id read from that response.
	 */
	final class JoinContext {

		public JoinContext(ShareplayContext host, JoinResponse launchResult) {
			this.shareContext = host;
			this.launchResult = launchResult;
			this.sessionId = launchResult.getSessionId();
		}

		final ShareplayContext shareContext;
		final JoinResponse launchResult;
		final String sessionId;
	}

}
