package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes a part's XML as it goes. A start tag stays open for attributes and namespace
 * declarations until content or the next element follows; an element with no content closes as
 * an empty tag. Attribute values are escaped here; text is written as the caller gives it, already
 * escaped.
 */
public class XmlSerializer {
	private final Writer out;
	private boolean tagOpen;

	public XmlSerializer(OutputStream stream) {
		this(new OutputStreamWriter(stream, StandardCharsets.UTF_8));
	}

	protected XmlSerializer(Writer writer) {
		this.out = writer;
	}

	final void write(String text) {
		try {
			out.write(text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void closeStartTag() {
		if (tagOpen) {
			write(">");
			tagOpen = false;
		}
	}

	private static String qualify(String prefix, String name) {
		return prefix == null || prefix.length() == 0 ? name : prefix + ":" + name;
	}

	public final void startDocument() {
		write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
	}

	public final void endDocument() {
		closeStartTag();
		try {
			out.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public final void startElement(String prefix, String name) {
		closeStartTag();
		write("<" + qualify(prefix, name));
		tagOpen = true;
	}

	public final void startElement(String name) {
		startElement(null, name);
	}

	public final void endElement(String prefix, String name) {
		if (tagOpen) {
			write("/>");
			tagOpen = false;
		} else {
			write("</" + qualify(prefix, name) + ">");
		}
	}

	public final void endElement(String name) {
		endElement(null, name);
	}

	/** xmlns="uri" for a null prefix, xmlns:prefix="uri" otherwise. */
	public final void declareNamespace(String prefix, String uri) {
		addNamespacedAttribute(prefix == null ? null : "xmlns", prefix == null ? "xmlns" : prefix, uri);
	}

	public final void addNamespacedAttribute(String prefix, String name, String value) {
		write(" " + qualify(prefix, name) + "=\"" + XmlContext.escapeAttribute(value) + "\"");
	}

	public final void relAttribute(String prefix, String name, String value) {
		addNamespacedAttribute(prefix, name, value);
	}

	public final void addAttribute(String name, String value) {
		addNamespacedAttribute(null, name, value);
	}

	public final void attribute(String name, String value) {
		addAttribute(name, value);
	}

	public final void addIntAttribute(String name, int value) {
		addAttribute(name, Integer.toString(value));
	}

	public final void intAttribute(String name, int value) {
		addIntAttribute(name, value);
	}

	public final void floatAttribute(String name, float value) {
		addAttribute(name, value == (long) value ? Long.toString((long) value) : Float.toString(value));
	}

	public final void addBooleanAttribute(String name, boolean value) {
		addAttribute(name, value ? "1" : "0");
	}

	public final void booleanAttribute(String name, boolean value) {
		addBooleanAttribute(name, value);
	}

	/** Element text, escaped by the caller. */
	public final void writeRaw(String text) {
		closeStartTag();
		write(text);
	}

	public final void text(String text) {
		writeRaw(text);
	}

	/** Appends what a fragment holds at this place. */
	public final void writeFragment(XmlFragment fragment) {
		writeRaw(fragment.getContent());
	}
}
