package unnamed;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * A presenter's word to the viewers of its shared play that it shows another slide. The content is
 * the event code, then the slide's index.
 */
public class SlideJumpMessage extends DefaultMessage {

	public static final int SLIDE_JUMP = 3;

	public SlideJumpMessage(int slideIndex) {
		super(new MessageHeader(SppConstants.PROTOCOL, MessageAction.EVENT));
		ChannelBuffer content = ChannelBuffers.dynamicBuffer();
		content.writeInt(SLIDE_JUMP);
		content.writeInt(slideIndex);
		setContent(content);
	}

	/** The slide index a message with this content carries, or -1 when it is no slide jump. */
	public static int slideOf(ChannelBuffer content) {
		if (FileMatchMessage.eventOf(content) != SLIDE_JUMP || content.readableBytes() < 8)
			return -1;
		return content.getInt(content.readerIndex() + 4);
	}
}
