package unnamed;

import java.io.OutputStream;

/**
 * Base of the writers of one package part: the save's shared context, and the serializer each
 * part's XML goes through.
 */
public abstract class PartWriter {
	protected final XmlContext context;

	protected PartWriter(XmlContext context) {
		this.context = context;
	}

	/** Writes the part; false when it could not be written. */
	public abstract boolean write();

	protected final XmlSerializer createSerializer(OutputStream stream) {
		return new XmlSerializer(stream);
	}
}
