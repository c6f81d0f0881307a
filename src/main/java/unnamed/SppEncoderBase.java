package unnamed;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * {@link SppMessage} convert to {@link ChannelBuffer}.<br>
 */
public abstract class SppEncoderBase implements SppEncoder {

	/**
	 * @param config {@link SppConfig} instance.
	 * @throws IllegalArgumentException if {@code config} is {@code null}
	 */
	public SppEncoderBase(final SppConfig config) {
		
		if(config == null) {
			throw new IllegalArgumentException("config must be non-null");
		}
		this.config = config;
		this.messageFactory = config.getMessageFactory();
	}
	
	/**
	 * Head Structure
	 * <p>
	 * |- 1byte -|- 1byte -|---- 2byte ----|-- 2byte --|---- 2byte ----|-- source --|--- dest ---|<br />
	 * |-version-|-reserve-|-header length-|-- action --|-packet length-|-- address -|-- address -|
	 */
	@Override
	public final ChannelBuffer encode(final SppMessage message) {
		final ChannelBuffer buffer;
		try {
			
			// compute total buffer size to be encode.
			getMessageSizer().computeSize(message);
			
			final SppAddress source = message.getSource();
			SppAddress dest = message.getDestination();
			
			// A missing destination, or one whose getAddress is null, is replaced by the
			// configured default.
			if(dest == null) {
				dest = config.getDefaultAddress();
			}
			
			if(dest.getAddress() == null) {
				dest = config.getDefaultAddress();
			}
			
			// version
			final SppVersion version = message.getVersion();
			final MessageAction action = message.getAction();
			
			int ver;
			// first 4 bits
			ver = (version.getMajorVersion() & 0xF) << 4;
			// last 4 bits
			ver |= (version.getMinorVersion()) & 0xF;
			
			final int packetHeaderLength, packetPayloadLength, packetLength;
			
			// The header length counts the 40 fixed bytes plus the extension. An 8-byte extension
			// and 12-byte content give header 48 and packet 60. Both are stored in 16 bits, so
			// lengths above 65535 wrap.
			packetHeaderLength = message.getExtension().readableBytes() + 40;
			packetPayloadLength = message.getContent().readableBytes();
			packetLength = packetHeaderLength + packetPayloadLength;

			final long header;
			// Bit layout: version in 56-63, a reserved byte in 48-55 left zero, header length in
			// 32-47, action in 16-31, packet length in 0-15. These are the positions SppHeader
			// reads.
			header  = (((long)ver & 0xFF) << 56)
					| (((long)packetHeaderLength & 0xFFFF) << 32)
					| (((long)packetLength & 0xFFFF) << 00)
					| (((long)action.getAction() & 0xFFFF) << 16);

			final AddressEncoder addressEncoder = getAddressEncoder();
			final byte[] sourceData = addressEncoder.encodeAddress(source);
			final byte[] destData = addressEncoder.encodeAddress(dest);
			
			// Capacity is exactly packetLength, which fits only if each encoded address is 16
			// bytes, the width the decoder reads.
			buffer = ChannelBuffers.buffer(packetLength);
			
			buffer.writeLong(header);
			buffer.writeBytes(sourceData);
			buffer.writeBytes(destData);
			// writeBytes of a buffer advances that buffer's reader index. After encoding, the
			// message's extension and content report 0 readable bytes.
			buffer.writeBytes(message.getExtension());
			buffer.writeBytes(message.getContent());

		}catch (Throwable t) {
			// Every failure, including an unset source, version or action, surfaces as an Error
			// wrapping the cause.
			throw new Error(t);
		}
		return buffer;
	}

	/**
	 * The instance of MessageSizer, which calc the size of {@link SppMessage}.
	 */
	protected abstract MessageSizer getMessageSizer();

	/**
	 * The instance of AddressEncoder, which can convert the address to byte[].
	 */
	protected abstract AddressEncoder getAddressEncoder();
	
	private final SppConfig config;
	
	/**
	 * messageFactory is used to create {@link SppMessage}.
	 */
	private final MessageFactory messageFactory;
	
}
