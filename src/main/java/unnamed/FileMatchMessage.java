package unnamed;

import java.nio.charset.Charset;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * A viewer's word to the presenter that it holds the shared file already (its MD5 matched), so the
 * file need not be sent. The content is the event code, then the viewer's play id.
 */
public class FileMatchMessage extends DefaultMessage {

	public static final int FILE_MATCH = 1;
	public static final int FILE_MISMATCH = 2;

	public FileMatchMessage(String playUuid) {
		this(FILE_MATCH, playUuid);
	}

	protected FileMatchMessage(int event, String playUuid) {
		super(new MessageHeader(SppConstants.PROTOCOL, MessageAction.EVENT));
		ChannelBuffer content = ChannelBuffers.dynamicBuffer();
		content.writeInt(event);
		content.writeBytes(playUuid.getBytes(Charset.forName("UTF-8")));
		setContent(content);
	}

	/** The event code of a message with this content, or 0 for one too short. */
	public static int eventOf(ChannelBuffer content) {
		return content.readableBytes() < 4 ? 0 : content.getInt(content.readerIndex());
	}
}
