package unnamed;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * {@link ChannelBuffer} convert to {@link SppMessage}.<br>
 */
public interface SppDecoder {

    /**
     * Decode the ChannelBuffer encoded with SPP protocol and create associated
     * SppMessage instance.
     * 
     * @param buffer
     *            encoded buffer
     * @return SppMessage instance.
     */
    SppMessage decode(ChannelBuffer buffer);

    /**
     * @see {@link #decode(ChannelBuffer)}
     * @param bytes
     * @return SppMessage instance.
     */
    SppMessage decodeBytes(byte[] bytes);

}
