/*
 * Turns an SPP-framed buffer into a message in two stages. First it reads the fixed 40 bytes (an
 * 8-byte header word plus 16-byte source and destination), lets the subclass map the header to an
 * action, builds the message through the config's factory and fills in addresses and extension.
 * Then it checks the payload length, copies the content and hands content and extension to a
 * subclass-made PayloadWriter. Any failure in the first stage becomes an IllegalArgumentException
 * about the header, while failures in the second stage propagate as thrown.
 */
package unnamed;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * {@link ChannelBuffer} convert to {@link SppMessage}.
 */
public abstract class SppDecoderBase implements SppDecoder {

	/**
	 * @param config
	 *            The SppConfig instance.
	 * @throws IllegalArgumentException
	 *             {@code config} is {@code null}.
	 */
	public SppDecoderBase(final SppConfig config) {
		if (config == null) {
			throw new IllegalArgumentException("config must be non-null");
		}

		this.config = config;
		// Cached once; decode uses this factory instead of asking the config again.
		this.messageFactory = config.getMessageFactory();
	}

	/**
	 * Head Structure
	 * <p>
	 * |- 1byte -|- 1byte -|---- 2byte ----|-- 2byte --|---- 2byte ----|-- 16byte --|-- 16byte --|<br>
	 * |-version-|-reserve-|-header length-|-- action --|-packet length-|-- source --|--- dest ---|<br>
	 * followed by the extension and the content.
	 */
	protected abstract MessageAction readAction(SppHeader header);

	protected abstract PayloadWriter createWriter(SppHeader header, SppMessage msg);

	protected abstract AddressDecoder getAddressDecoder();

	@Override
	public final SppMessage decode(final ChannelBuffer buffer) {

		DecodeResult res;
		try{
			
			final SppHeader header;
			final SppMessage message;
			final SppAddress source;
			final SppAddress dest;

			final SppConfig config = this.config;
			final int headerSize = 40;

			// Checks only the 40 fixed bytes; extension and payload lengths are checked against
			// what remains later.
			if (buffer.readableBytes() < headerSize) {
				throw new IllegalStateException("buffer size must greater than " + headerSize);
			}
			final long header0 = buffer.readLong();
			final ChannelBuffer source0 = buffer.readBytes(16);
			final ChannelBuffer dest0 = buffer.readBytes(16);

			header = SppFactory.parseHeader(header0);

			final MessageAction action = readAction(header);
			// The version byte holds the major version in its high nibble and the minor in its low
			// one, so 0x12 gives spp 1.2.
			final int major = (header.version & 0xF0) >>> 4;
			final int minor = (header.version & 0x0F) >>> 0;
			final SppVersion version = new SppVersion("spp", major, minor);
			message = messageFactory.createMessage(action, version);

			final AddressDecoder addressDecoder = getAddressDecoder();

			source = addressDecoder.decodeAddress(source0);
			message.setSource(source);
			dest = addressDecoder.decodeAddress(dest0);
			message.setDestination(dest);

			final SppConfig config0 = this.config;
			// headerLength counts the 40 fixed bytes plus the extension, so a header length of 48
			// means 8 extension bytes; below 40 is rejected.
			final int extensionSize = header.headerLength - 40;
			if (extensionSize > buffer.readableBytes()) {
				throw new IllegalArgumentException("incorrect packet header size");
			}
			if (extensionSize > 0) {
				final ChannelBuffer extData = buffer.factory().getBuffer(extensionSize);
				buffer.readBytes(extData);
				message.setExtension(extData);
			} else if (extensionSize == 0) {
				message.setExtension(null);
			} else {
				throw new IllegalArgumentException("incorrect packet header size");
			}

			res = new DecodeResult();
			res.header = header;
			res.message = message;
		}catch (Throwable e){

			// Any failure above, including from subclass hooks, the factory or the address
			// decoder, drops the result, and the header exception below reports it.
			res = null;
		}

		if(res != null) {

			final SppMessage message = res.message;
			final SppHeader header = res.header;

			// The remaining bytes must equal the payload length exactly; trailing or missing bytes
			// fail here, outside the handler above.
			if (buffer.readableBytes() != header.getPayloadLength()) {
				throw new IllegalArgumentException("buffer state");
			}

			final int payloadSize = header.getPayloadLength();
			if (payloadSize > 0) {
				final ChannelBuffer payload = buffer.factory().getBuffer(payloadSize);
				buffer.readBytes(payload);
				message.setContent(payload);
			} else if (payloadSize == 0) {
				message.setContent(null);
			} else {
				throw new IllegalArgumentException("incorrect packet size");
			}

			// Built only after both content and extension are set on the message.
			final PayloadWriter messageWriter = createWriter(header, message);

			final ChannelBuffer content = message.getContent();
			messageWriter.encodeContent(content);
			// Rewinds to the marked reader index so the content can be read again after the writer
			// has consumed it.
			content.resetReaderIndex();

			final ChannelBuffer extension = message.getExtension();
			messageWriter.encodeExtension(extension);
			extension.resetReaderIndex();

		}

		// Reached only when the first stage failed.
		if (res == null) {
			throw new IllegalArgumentException("incorrect packet header");
		}

		return res.message;
	}

	@Override
	public final SppMessage decodeBytes(final byte[] bytes) {
		// Works on a copy, so later changes to the array do not affect decoding.
		final ChannelBuffer buffer = ChannelBuffers.copiedBuffer(bytes);
		return decode(buffer);
	}

	/**
	 * Represent a SppMessage and a SppHeader.
	 */
	public final static class DecodeResult {
		public SppMessage message;
		public SppHeader header;

		protected DecodeResult() {
		}
	}

	public final SppConfig config;
	/**
	 * messageFactory is used to create {@link SppMessage}.
	 */
	private final MessageFactory messageFactory;
}
