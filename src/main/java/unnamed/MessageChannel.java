package unnamed;

import java.io.IOException;

/**
 * The packets of one peer through the relay: write sends to the target, or to every other peer of
 * the session when there is none; read takes the packets sent to this peer.
 */
public final class MessageChannel implements SppStream {

	private final PlayRelayHub hub;
	private final String token;
	private String target;
	private boolean requireAck;
	private boolean streaming;
	private byte[] rest;
	private volatile boolean closed;

	/** Speaks as the token that the service holds now. */
	public MessageChannel(PlayRelayService service) {
		if (service.getToken() == null) {
			throw new IllegalStateException("No relay session");
		}
		this.hub = service.hub();
		this.token = service.getToken();
	}

	public final void setTarget(String target) {
		this.target = target;
	}

	/** An acknowledged write fails when no peer got the packet. */
	public final void setFlag(boolean requireAck) {
		this.requireAck = requireAck;
	}

	/** A streaming packet may be dropped for a peer that is far behind. */
	public final void setStreaming(boolean streaming) {
		this.streaming = streaming;
	}

	public final void write(byte[] data) throws IOException {
		if (closed) {
			throw new IOException("Channel closed");
		}
		int delivered = hub.deliver(token, target, data, streaming);
		if (delivered == 0 && (requireAck || target != null)) {
			throw new IOException("No peer got the packet" + (target != null ? " for " + target : ""));
		}
	}

	/** A packet longer than buffer comes in more reads. 0 once the session is left. */
	@Override
	public final int read(byte[] buffer) throws IOException {
		byte[] data = rest;
		rest = null;
		if (data == null) {
			try {
				data = hub.take(token);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			if (data == null) {
				return 0;
			}
		}
		int length = Math.min(buffer.length, data.length);
		System.arraycopy(data, 0, buffer, 0, length);
		if (length < data.length) {
			rest = new byte[data.length - length];
			System.arraycopy(data, length, rest, 0, rest.length);
		}
		return length;
	}

	public final void close() throws IOException {
		closed = true;
		hub.leave(token);
	}
}
