package unnamed;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * Writer of the Messages.
 * Serialize the content and extension parts of the message to the format that
 * C/S can read.<br>
 */
public interface PayloadWriter {

	/**
	 * The decoder calls encodeContent before encodeExtension and rewinds both buffers afterwards.
	 */
	public int encodeContent(ChannelBuffer content);
	
	public int encodeExtension(ChannelBuffer content);
}
