/*
 * Builds the encoder and decoder lazily over the config last passed to setConfig and caches them
 * until the next setConfig. The encoder sizes packets with SIZER and writes addresses with
 * ADDRESS_ENCODER; the decoder reads each action from the header, fills payloads through
 * ValueWriter and reads addresses with ADDRESS_DECODER, which undoes the encoder's padding.
 */
package unnamed;

import java.nio.charset.Charset;

import org.jboss.netty.buffer.ChannelBuffer;

/**
 * The factory {@link SppFactory#create} hands out: an encoder and a decoder over one config,
 * with addresses carried as 16-byte tokens.
 */
public final class SppFactoryImpl extends SppFactory {

	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final int ADDRESS_SIZE = 16;

	private SppConfig config;
	private SppEncoder encoder;
	private SppDecoder decoder;

	@Override
	public void setConfig(final SppConfig config) {
		this.config = config;
		// Dropping both makes the next get build them over the new config instead of the old one.
		this.encoder = null;
		this.decoder = null;
	}

	@Override
	public SppEncoder getEncoder() {
		if (encoder == null) {
			encoder = new SppEncoderBase(config) {
				@Override
				protected MessageSizer getMessageSizer() {
					return SIZER;
				}

				@Override
				protected AddressEncoder getAddressEncoder() {
					return ADDRESS_ENCODER;
				}
			};
		}
		return encoder;
	}

	@Override
	public SppDecoder getDecoder() {
		if (decoder == null) {
			decoder = new SppDecoderBase(config) {
				@Override
				protected MessageAction readAction(SppHeader header) {
					return new MessageActionImpl(header.actionType);
				}

				@Override
				protected PayloadWriter createWriter(SppHeader header, SppMessage msg) {
					return new ValueWriter(msg, config);
				}

				@Override
				protected AddressDecoder getAddressDecoder() {
					return ADDRESS_DECODER;
				}
			};
		}
		return decoder;
	}

	/** The whole packet: 40 fixed bytes, the extension and the content. */
	static final MessageSizer SIZER = new MessageSizerBase() {
		@Override
		public int computeSize(SppMessage message) {
			// An extension of 4 readable bytes and content of 10 give 54.
			return 40 + message.getExtension().readableBytes() + message.getContent().readableBytes();
		}
	};

	/** The token's UTF-8 bytes, cut or padded with zeros to 16. */
	static final AddressEncoder ADDRESS_ENCODER = new AddressEncoder() {
		@Override
		public byte[] encodeAddress(SppAddress address) {
			final byte[] data = new byte[ADDRESS_SIZE];
			final Object value = address.getAddress();
			if (value != null) {
				final byte[] token = value.toString().getBytes(UTF_8);
				// A token "abc" fills 3 bytes and leaves 13 zeros; a token longer than 16 bytes
				// keeps only its first 16; a null address leaves every byte zero.
				System.arraycopy(token, 0, data, 0, Math.min(token.length, ADDRESS_SIZE));
			}
			return data;
		}
	};

	static final AddressDecoder ADDRESS_DECODER = new AddressDecoder() {
		@Override
		public SppAddress decodeAddress(ChannelBuffer data) {
			final byte[] bytes = new byte[data.readableBytes()];
			data.readBytes(bytes);
			int length = bytes.length;
			// Trailing zero bytes are taken as the encoder's padding, so "abc" followed by 13
			// zeros decodes to "abc".
			while (length > 0 && bytes[length - 1] == 0) {
				length--;
			}
			return new Address(new String(bytes, 0, length, UTF_8));
		}
	};

	/**
	 * Gives a value message its content as text; other messages keep the raw buffers.
	 */
	static final class ValueWriter extends MessageWriterBase {

		ValueWriter(SppMessage message, SppConfig config) {
			super(message, config);
		}

		@Override
		@SuppressWarnings("unchecked")
		public int encodeContent(ChannelBuffer content) {
			final int size = content.readableBytes();
			if (size > 0) {
				// Reading by index leaves the buffer's reader index where it was. Empty content
				// leaves the value unset, and messages of other types get no value either way.
				final String text = content.toString(content.readerIndex(), size, UTF_8);
				if (message instanceof AnyValueMessage) {
					((AnyValueMessage) message).setValue(text);
				} else if (message instanceof TypedValueMessage) {
					((TypedValueMessage<Object>) message).setValue(text);
				}
			}
			return size;
		}

		@Override
		public int encodeExtension(ChannelBuffer extension) {
			// The extension stays as raw bytes; only its size is reported.
			return extension.readableBytes();
		}
	}
}
