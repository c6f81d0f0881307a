package unnamed;

/** The document's default language properties of text (0x0FA9, in the document's environment), in the form of a language run's. */
public final class DefaultRunProperties extends TextAttributes.Run {
	public DefaultRunProperties(final byte[] data) {
		super(0, 0, data, 0);
	}
}
