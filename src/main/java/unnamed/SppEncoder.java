package unnamed;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * {@link SppMessage} convert to {@link ChannelBuffer}.<br>
 */
public interface SppEncoder {

    /**
     * @param message
     *            message to be encoded.
     * @return buffer contains raw data after encoding the SppMessage instance.
     */
    ChannelBuffer encode(SppMessage message);

}
