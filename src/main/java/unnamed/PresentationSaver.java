/*
 * saveAs first writes parts back into the package the deck was read from, serialising each node
 * tree with toXml and its relationships with relationshipsXml. writeSlideList then rebuilds the
 * slide list in presentation.xml. Only after that is the package streamed to a temporary file,
 * either plain or through writeEncrypted, and moved over the target. The package object keeps the
 * rewritten parts whether or not the file write succeeds.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Writes a presentation to a pptx file: the parts of the package it was read from, with each slide
 * and notes page the document holds (and each part changed or made since) written again from its
 * document tree with its relationships; with an open password the package is written encrypted
 * (agile encryption in a compound file), so that it asks for the password on opening.
 */
public final class PresentationSaver {
	/**
	 * Content type given to every relationships part written beside a rewritten part.
	 */
	private static final String RELATIONSHIPS_TYPE = "application/vnd.openxmlformats-package.relationships+xml";

	/**
	 * Prefix to which contentTypeOf appends the part's kind, e.g. "slide+xml".
	 */
	private static final String PRESENTATIONML = "application/vnd.openxmlformats-officedocument.presentationml.";

	private final PresentationDocument document;

	public PresentationSaver(final PresentationDocument document) {
		this.document = document;
	}

	/**
	 * Writes the file at path (through a temporary file beside it); false when it can't be written.
	 * The open and edit passwords are the presentation's; an empty open password leaves it plain.
	 */
	public final boolean saveAs(final String path, final String openPassword, final String editPassword) {
		final SlideDeck deck = document.getPresentation();
		if (deck == null || path == null)
			return false;
		final AccessorBase pkg = deck.getPackage();
		final File target = new File(path);
		final File temp = new File(path + ".tmp");
		try {
			for (final SlidePartHolder part : document.getParts().values()) {
				final FieldKey key = FieldKeys.of(part.getTarget());
				final RelationshipType kind = BaseDocument.kindOf(part.getTarget());
				// Slides and notes pages are rewritten on every save, even unchanged ones; any
				// other part is rewritten only when it is dirty or not yet in the package.
				final boolean editable = kind == RelationshipType.RELATIONSHIPS_SLIDE || kind == RelationshipType.NOTESLD;
				if (part.getContent() == null || part.getRootNode() == null || !editable && !part.isDirty() && pkg.contains(key))
					continue;
				// A part already in the package keeps its registered content type; a new part gets
				// the type of its relationship kind.
				final String type = pkg.contains(key) ? pkg.getContentType(key) : contentTypeOf(kind);
				pkg.createPart(key, type).setData(toXml(part.getRootNode()).getBytes("UTF-8"));
				// The part's relationships are written under its relationships key; a null set
				// gives an empty Relationships element.
				pkg.createPart(key.getRelationshipsKey(), RELATIONSHIPS_TYPE).setData(relationshipsXml(part.getRelationships()).getBytes("UTF-8"));
			}
			// Runs after the parts loop and before the package is saved, so the saved
			// presentation.xml lists the slides as the document now holds them.
			writeSlideList(pkg, deck.getPresentationPath());
			final OutputStream out = new FileOutputStream(temp);
			try {
				// A null or empty open password writes the package as a plain zip.
				if (openPassword != null && openPassword.length() > 0)
					writeEncrypted(pkg, out, openPassword);
				else
					pkg.save(out);
			} finally {
				// Closing in finally releases the temporary file even when writing throws.
				out.close();
			}
		} catch (final IOException e) {
			PlatformLog.error("DOC", "could not save " + path + ": " + e.getMessage());
			// The partial temporary file is removed; the target has not been touched at this
			// point.
			temp.delete();
			return false;
		}
		// The old file is deleted only after the new one is fully written; the result is false if
		// it can't be deleted or the rename fails.
		return (!target.exists() || target.delete()) && temp.renameTo(target);
	}

	/**
	 * Lists the document's slides, in show order, in presentation.xml's sldIdLst: a slide that is
	 * listed keeps its relationship, a new slide gets one, and a slide taken out loses its own.
	 */
	private void writeSlideList(final AccessorBase pkg, final String presentationPath) throws IOException {
		// With no presentation path, or no such part, the slide list is left as it is.
		final FieldValue old = presentationPath == null ? null : pkg.get(FieldKeys.of(presentationPath));
		if (old == null)
			return;
		String xml = readText(old);
		final OpcPart presentation = pkg.createPart(old.getKey(), old.getContentType());
		final String slideType = RelationshipType.RELATIONSHIPS_SLIDE.getUri();
		final Map<String, String> idOfPath = new HashMap<String, String>();
		int next = 1;
		try {
			// Maps each slide's resolved part name to its relationship id, so a slide still in the
			// document keeps its rId.
			for (final PartRelation relation : new ArrayList<PartRelation>(presentation.getRelationships().getByType(slideType)))
				idOfPath.put(presentation.getKey().resolve(relation.getTarget()).getName(), relation.getId());
			// next becomes one past the highest numeric rId among all relationships, so rId1 to
			// rId7 give 8; ids not of the form rIdN are ignored.
			for (final PartRelation relation : presentation.getRelationships())
				if (relation.getId().matches("rId\\d+"))
					next = Math.max(next, Integer.parseInt(relation.getId().substring(3)) + 1);
		} catch (final InvalidFormatException e) {
			throw new IOException(e.getMessage());
		}
		final StringBuilder list = new StringBuilder("<p:sldIdLst>");
		for (int i = 0; i < document.getSlideCount(); i++) {
			final String path = document.getSlidePath(i);
			// Removing each found slide leaves in idOfPath only the slides the document no longer
			// holds.
			String id = idOfPath.remove(path);
			if (id == null) {
				id = "rId" + next++;
				presentation.addRelationship(FieldKeys.of(path), RelationshipType.INTERNAL, slideType, id);
			}
			// Slide ids are renumbered in show order from 256 on each save, so the third slide
			// gets 256 + 2 = 258.
			list.append("<p:sldId id=\"").append(256 + i).append("\" r:id=\"").append(id).append("\"/>");
		}
		list.append("</p:sldIdLst>");
		// Relationships of slides that were taken out are dropped.
		for (final String id : idOfPath.values())
			try {
				presentation.getRelationships().remove(id);
			} catch (final InvalidFormatException e) {
				throw new IOException(e.getMessage());
			}
		final int start = xml.indexOf("<p:sldIdLst");
		if (start >= 0) {
			final int close = xml.indexOf("</p:sldIdLst>", start);
			// Replaces the old list through its closing tag, or through the "/>" of a self-closed
			// <p:sldIdLst/>.
			final int end = close >= 0 ? close + "</p:sldIdLst>".length() : xml.indexOf("/>", start) + 2;
			xml = xml.substring(0, start) + list + xml.substring(end);
		} else {
			// With no list yet, the new list goes right after the slide master list.
			final int at = xml.indexOf("</p:sldMasterIdLst>") + "</p:sldMasterIdLst>".length();
			xml = xml.substring(0, at) + list + xml.substring(at);
		}
		presentation.setData(xml.getBytes("UTF-8"));
	}

	/**
	 * Content types for parts new to the package, chosen by relationship kind; any other kind is
	 * written as application/xml.
	 */
	private static String contentTypeOf(final RelationshipType kind) {
		if (kind == RelationshipType.RELATIONSHIPS_SLIDE)
			return PRESENTATIONML + "slide+xml";
		if (kind == RelationshipType.NOTESLD)
			return PRESENTATIONML + "notesSlide+xml";
		if (kind == RelationshipType.RELATIONSHIPS_NOTESMASTER)
			return PRESENTATIONML + "notesMaster+xml";
		if (kind == RelationshipType.THEME)
			return "application/vnd.openxmlformats-officedocument.theme+xml";
		return "application/xml";
	}

	/** The XML of a part's tree, from its root element. */
	/** A part's content as UTF-8 text. */
	static String readText(final FieldValue part) throws IOException {
		// Buffers the whole part in memory; the stream is closed even if copying fails.
		final ByteArrayOutputStream data = new ByteArrayOutputStream();
		final InputStream in = part.getInputStream();
		try {
			FileUtils.copy(in, data);
		} finally {
			in.close();
		}
		return data.toString("UTF-8");
	}

	static String toXml(final Node root) {
		// The declaration ends with CRLF, and writeElement then writes the tree from its root.
		final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n");
		writeElement(root, out, true);
		return out.toString();
	}

	/**
	 * Writes an element under the name and with the attributes it was read with, each attribute
	 * read into a property giving the property's value now; then the properties set since.
	 */
	private static void writeElement(final Node node, final StringBuilder out, final boolean root) {
		final PartXmlReader.Markup markup = node.getMarkup();
		// An element read from a file keeps its qualified name; one built in code takes the name
		// of its type.
		final String name = markup != null ? markup.name : PartXmlReader.nameOf(node.getType());
		out.append('<').append(name);
		final Set<PropertyKey> written = new HashSet<PropertyKey>();
		if (markup != null) {
			for (int i = 0; i < markup.attributeNames.size(); i++) {
				final PropertyKey key = markup.keys.get(i);
				// An attribute with no property behind it is written back exactly as it was read.
				if (key == null) {
					attribute(out, markup.attributeNames.get(i), markup.values.get(i));
				} else {
					// Marking the key keeps the properties loop below from writing this attribute
					// a second time.
					written.add(key);
					final Property property = node.getProperty(key);
					// An attribute whose property is now empty is dropped from the output.
					if (!property.empty())
						attribute(out, markup.attributeNames.get(i), textOf(property.getValue()));
				}
			}
		} else if (root) {
			// A root built in code declares the a, r and p namespaces that its children's prefixes
			// need.
			attribute(out, "xmlns:a", "http://schemas.openxmlformats.org/drawingml/2006/main");
			attribute(out, "xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			attribute(out, "xmlns:p", "http://schemas.openxmlformats.org/presentationml/2006/main");
		}
		final KeyedPropertySet properties = node.getProperties();
		for (int i = 0; i < properties.size(); i++) {
			final Property property = properties.getByIndex(i);
			// Properties set since reading, or on a node with no markup, follow as attributes
			// named from the key and element type.
			if (!property.empty() && !written.contains(property.getKey()))
				attribute(out, PartXmlReader.nameOf(property.getKey(), node.getType()), textOf(property.getValue()));
		}
		final List<Node> children = Node.childrenOf(node);
		if (children.isEmpty()) {
			// An element with no children is self-closed.
			out.append("/>");
			return;
		}
		out.append('>');
		for (final Node child : children) {
			if (child instanceof TextNode2)
				escape(out, ((TextNode2) child).getText(), false);
			else
				writeElement(child, out, false);
		}
		out.append("</").append(name).append('>');
	}

	private static String textOf(final Object value) {
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? "1" : "0";
		if (value instanceof Alignment)
			return value == Alignment.JUSTLOW ? "justLow" : value == Alignment.THAIDIST ? "thaiDist" : value.toString().toLowerCase();
		if (value instanceof AnchorType)
			return value.toString().toLowerCase();
		return String.valueOf(value);
	}

	private static void attribute(final StringBuilder out, final String name, final String value) {
		out.append(' ').append(name).append("=\"");
		escape(out, value, true);
		out.append('"');
	}

	private static void escape(final StringBuilder out, final String text, final boolean attribute) {
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			// Output is never rescanned, so "&lt;" in the text becomes "&amp;lt;"; quotes are
			// escaped only in attribute values, which are double-quoted.
			if (c == '&')
				out.append("&amp;");
			else if (c == '<')
				out.append("&lt;");
			else if (c == '>')
				out.append("&gt;");
			else if (c == '"' && attribute)
				out.append("&quot;");
			else
				out.append(c);
		}
	}

	private static String relationshipsXml(final RelationshipSet relationships) {
		final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n"
				+ "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
		if (relationships != null)
			for (final Relationship relationship : relationships.getAll()) {
				out.append("<Relationship");
				attribute(out, "Id", relationship.getId());
				attribute(out, "Type", relationship.getRelationshipType());
				attribute(out, "Target", relationship.getTarget());
				// Internal is the default target mode, so only external targets carry the
				// attribute.
				if (relationship.getTargetMode() == Relationship.TargetMode.EXTERNAL)
					attribute(out, "TargetMode", "External");
				out.append("/>");
			}
		return out.append("</Relationships>").toString();
	}

	/** Writes the package encrypted with the password: agile encryption in a compound file. */
	private static void writeEncrypted(final AccessorBase pkg, final OutputStream out, final String password) throws IOException {
		final POIFSFileSystem encrypted = new POIFSFileSystem();
		try {
			final Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
			// The key is derived from the password before any data is written.
			encryptor.confirmPassword(password);
			final OutputStream data = encryptor.getDataStream(encrypted);
			try {
				pkg.save(data);
			} finally {
				// The data stream must be closed before writeFilesystem, because closing it
				// completes the encrypted package in the compound file.
				data.close();
			}
			encrypted.writeFilesystem(out);
		} catch (final GeneralSecurityException e) {
			// Wrapped so that saveAs's IOException handling also covers encryption failures.
			throw new IOException("cannot encrypt: " + e.getMessage());
		} finally {
			encrypted.close();
		}
	}
}
