package unnamed;

import java.io.StringWriter;

/**
 * XML written into memory, to be placed into a part later with XmlSerializer.writeFragment.
 */
public final class XmlFragment extends XmlSerializer {
	private final StringWriter buffer;

	public XmlFragment() {
		this(new StringWriter());
	}

	private XmlFragment(StringWriter buffer) {
		super(buffer);
		this.buffer = buffer;
	}

	public final String getContent() {
		endDocument();
		return buffer.toString();
	}
}
