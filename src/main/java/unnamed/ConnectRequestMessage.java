package unnamed;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * Asks the master to connect this side once the versions match. The content is the host id as
 * one 8-byte value.
 */
public class ConnectRequestMessage extends RequestMessageImpl {

	public ConnectRequestMessage(SppVersion version) {
		super(version);
		setAction(MessageAction.requestAction17);
	}

	public final void setHost(Long host) {
		final ChannelBuffer content = ChannelBuffers.buffer(8);
		content.writeLong(host);
		setContent(content);
	}

	public final long getHost() {
		final ChannelBuffer content = getContent();
		return content.getLong(content.readerIndex());
	}
}
