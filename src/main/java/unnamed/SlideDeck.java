package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The package a presentation document is read from, held in memory through the OPC layer: its
 * presentation part (the slides in show order, the page size) and every part it
 * holds. It reads a part's relationships and tree on demand and hands the parts to the document.
 */
public final class SlideDeck {
	private static final String OFFICE_DOCUMENT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";

	private static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

	private final BaseDocument document;

	private AccessorBase pkg;

	/** The file of an encrypted package, till its open password is given; null once it is read. */
	private String encryptedPath;

	private final PresentationFormat format;

	private final List<String> slidePaths = new ArrayList<String>();

	private String presentationPath;

	/** The slide each notes path was asked for, for notes pages the package does not hold. */
	private final Map<String, String> slidesOfNotes = new HashMap<String, String>();

	private int slideWidth = 9144000;

	private int slideHeight = 6858000;

	/** The attributes of presentation.xml's p:modifyVerifier, or null when the deck may be edited freely. */
	private Map<String, String> modifyVerifier;

	public SlideDeck(final BaseDocument document, final AccessorBase pkg, final PresentationFormat format) throws IOException {
		this.document = document;
		this.pkg = pkg;
		this.format = format;
		open();
	}

	/** A deck whose package is encrypted: it is read once containsPage is given its open password. */
	public SlideDeck(final BaseDocument document, final String encryptedPath, final PresentationFormat format) {
		this.document = document;
		this.format = format;
		this.encryptedPath = encryptedPath;
	}

	private void open() throws IOException {
		try {
			final List<PartRelation> main = pkg.getRelationshipsByType(OFFICE_DOCUMENT);
			if (main.isEmpty())
				throw new IOException("no presentation part");
			final FieldValue presentation = pkg.getPart(main.get(0));
			if (presentation == null)
				throw new IOException("missing " + main.get(0).getTarget());
			presentationPath = presentation.getKey().getName();
			readPresentation(presentation);
		} catch (final InvalidFormatException e) {
			throw new IOException(e.getMessage());
		}
	}

	/** Reads the slide ids of presentation.xml, in order, and the page size. */
	private void readPresentation(final FieldValue presentation) throws IOException, InvalidFormatException {
		final PartRelationList relationships = presentation.getRelationships();
		final FieldKey key = presentation.getKey();
		final DefaultHandler handler = new DefaultHandler() {
			@Override
			public InputSource resolveEntity(final String publicId, final String systemId) {
				return new InputSource(new StringReader(""));
			}

			@Override
			public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
				final String id = attributes.getValue(RELATIONSHIPS, "id");
				if ("sldId".equals(localName) && id != null) {
					final PartRelation relation = relationships.getById(id);
					if (relation != null)
						slidePaths.add(key.resolve(relation.getTarget()).getName());
				} else if ("modifyVerifier".equals(localName)) {
					modifyVerifier = new HashMap<String, String>();
					for (int i = 0; i < attributes.getLength(); i++)
						modifyVerifier.put(attributes.getLocalName(i), attributes.getValue(i));
				} else if ("sldSz".equals(localName)) {
					slideWidth = Integer.parseInt(attributes.getValue("cx"));
					slideHeight = Integer.parseInt(attributes.getValue("cy"));
				}
			}
		};
		final InputStream in = presentation.getInputStream();
		try {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (final Exception e) {
				// the parser does not know the feature; external entities still resolve to nothing
			}
			factory.newSAXParser().parse(in, handler);
		} catch (final Exception e) {
			throw new IOException("unreadable presentation part: " + e.getMessage());
		} finally {
			in.close();
		}
	}

	public final PresentationFormat getDocumentType() {
		return format;
	}

	/** The package the deck is read from; a save writes its parts out again. */
	/** The document read from this package, asked for its format. */
	public final BaseDocument getVersionInfo() {
		return getDocument();
	}

	public final AccessorBase getPackage() {
		return pkg;
	}

	public final BaseDocument getDocument() {
		return document;
	}

	public final List<String> getSlidePaths() {
		return slidePaths;
	}

	/** The name of the presentation part, "/ppt/presentation.xml" as a rule. */
	public final String getPresentationPath() {
		return presentationPath;
	}

	/** The names of every part the package holds; none while it waits for its open password. */
	public final List<String> getPartNames() {
		final List<String> names = new ArrayList<String>();
		if (pkg != null)
			for (final FieldValue part : pkg.getParts())
				names.add(part.getKey().getName());
		return names;
	}

	public final int getSlideWidth() {
		return slideWidth;
	}

	public final int getSlideHeight() {
		return slideHeight;
	}

	/** The open protection of the file: 1 while its package waits for the open password, else 0. */
	public final int countSlides() {
		return encryptedPath != null ? 1 : 0;
	}

	/**
	 * Whether the password opens the encrypted package; when it does, the deck is read from the
	 * decrypted package and the document's slide list follows it.
	 */
	public final boolean containsPage(final String password) {
		if (encryptedPath == null)
			return true;
		try {
			final InputStream file = new java.io.FileInputStream(encryptedPath);
			try {
				final EncryptedDocumentStream encrypted = new EncryptedDocumentStream(file, password);
				if (!encrypted.decrypt())
					return false;
				final InputStream in = encrypted.getDecryptedStream();
				try {
					pkg = PackageLoader.fromStream(in);
				} finally {
					in.close();
				}
			} finally {
				file.close();
			}
			open();
		} catch (final IOException e) {
			PlatformLog.error("DOC", "can't open " + encryptedPath + ": " + e.getMessage());
			return false;
		}
		encryptedPath = null;
		if (document.getPresentation() == this)
			document.setSlideDeck(this);
		return true;
	}

	/** True when the deck is locked against editing by a password (p:modifyVerifier). */
	public final boolean isEditProtected() {
		return modifyVerifier != null;
	}

	/**
	 * Whether the password is the deck's edit password (see SlideManager.canSaveFile): the salt and
	 * the password (UTF-16LE) are hashed, and the hash again with each round's number (4 bytes,
	 * little-endian) after it, spinCount times; the result must be the verifier's hash. The
	 * verifier names the hash (algorithmName), or, in its older form, gives its id
	 * (cryptAlgorithmSid: 4 SHA-1, 12 SHA-256, 13 SHA-384, 14 SHA-512).
	 */
	public final boolean containsNotes(final String password) {
		if (modifyVerifier == null || password == null)
			return modifyVerifier == null;
		String algorithm = modifyVerifier.get("algorithmName");
		if (algorithm == null) {
			final String id = modifyVerifier.get("cryptAlgorithmSid");
			algorithm = "12".equals(id) ? "SHA-256" : "13".equals(id) ? "SHA-384" : "14".equals(id) ? "SHA-512" : "SHA-1";
		}
		final String salt = modifyVerifier.containsKey("saltValue") ? modifyVerifier.get("saltValue") : modifyVerifier.get("saltData");
		final String hash = modifyVerifier.containsKey("hashValue") ? modifyVerifier.get("hashValue") : modifyVerifier.get("hashData");
		try {
			final java.security.MessageDigest digest = java.security.MessageDigest.getInstance(algorithm);
			digest.update(android.util.Base64.decode(salt == null ? "" : salt, android.util.Base64.DEFAULT));
			byte[] value = digest.digest(password.getBytes("UTF-16LE"));
			final int spinCount = Integer.parseInt(modifyVerifier.containsKey("spinValue") ? modifyVerifier.get("spinValue")
					: modifyVerifier.containsKey("spinCount") ? modifyVerifier.get("spinCount") : "0");
			for (int i = 0; i < spinCount; i++) {
				digest.update(value);
				value = digest.digest(new byte[] { (byte) i, (byte) (i >> 8), (byte) (i >> 16), (byte) (i >> 24) });
			}
			return java.util.Arrays.equals(value, android.util.Base64.decode(hash == null ? "" : hash, android.util.Base64.DEFAULT));
		} catch (final Exception e) {
			return false;
		}
	}

	/** The size in bytes of the index-th slide's XML; 0 when the package lacks it. */
	public final long getSlideSize(final int index) {
		final FieldValue part = pkg.get(FieldKeys.of(slidePaths.get(index)));
		if (part == null)
			return 0;
		long size = 0;
		try {
			final InputStream in = part.getInputStream();
			try {
				final byte[] buffer = new byte[8192];
				for (int read; (read = in.read(buffer)) != -1;)
					size += read;
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			return 0;
		}
		return size;
	}

	/**
	 * The notes page of a slide: the target of its notes relationship, or, for a slide that has
	 * none, the name its notes page is given when it is made (see PresentationDocument.createNotesSlide).
	 */
	public final String getNotesPath(final String slidePath) {
		for (final Relationship relationship : readRelationships(slidePath).getByType(RelationshipType.RELATIONSHIPS_NOTESSLIDE))
			return relationship.getTarget();
		final String number = slidePath.substring(slidePath.lastIndexOf("slide") + 5, slidePath.lastIndexOf('.'));
		final String notesPath = "/ppt/noteSlides/noteSlide-" + number + ".xml";
		slidesOfNotes.put(notesPath, slidePath);
		return notesPath;
	}

	/** The slide a notes page belongs to: the target of its slide relationship. */
	public final String getSlidePathFromNotes(final String notesPath) {
		for (final Relationship relationship : readRelationships(notesPath).getByType(RelationshipType.RELATIONSHIPS_SLIDE))
			return relationship.getTarget();
		return slidesOfNotes.get(notesPath);
	}

	/** The relationships of a part as the package holds them, with targets as part names. */
	public final RelationshipSet readRelationships(final String name) {
		final RelationshipSet set = new RelationshipSet(name);
		final FieldValue part = pkg.get(FieldKeys.of(name));
		if (part == null)
			return set;
		try {
			for (final PartRelation relation : part.getRelationships())
				set.add(new Relationship(relation.isExternal() ? relation.getTarget() : part.getKey().resolve(relation.getTarget()).getName(),
						relation.isExternal() ? Relationship.TargetMode.EXTERNAL : Relationship.TargetMode.INTERNAL,
						relation.getType(), relation.getId()));
		} catch (final InvalidFormatException e) {
			PlatformLog.error("DOC", "unreadable relationships of " + name);
		}
		return set;
	}

	/** The relationships of a part as the document holds them, else as the package does. */
	private RelationshipSet relationsOf(final String name) {
		final SlidePartHolder part = document.findPart(name);
		return part != null ? part.getRelations() : readRelationships(name);
	}

	/** The target of the part's first relationship of the kind; "" when it has none. */
	private String targetOf(final String name, final RelationshipType type) {
		for (final Relationship relationship : relationsOf(name).getByType(type))
			return relationship.getTarget();
		return "";
	}

	/** The layout a slide follows, by the slide's name; a layout's name is given back as it is. */
	public final String resolveTarget(final String target) {
		if (BaseDocument.kindOf(target) == RelationshipType.RELATIONSHIPS_SLIDELAYOUT)
			return target;
		return targetOf(target, RelationshipType.RELATIONSHIPS_SLIDELAYOUT);
	}

	public final String resolveLayoutPath(final String target) {
		return resolveTarget(target);
	}

	/** The slide master a layout follows; "" when it has none. */
	public final String resolvePath(final String layoutPath) {
		return targetOf(layoutPath, RelationshipType.RELATIONSHIPS_SLIDEMASTER);
	}

	public final String getMasterPath(final String layoutPath) {
		return resolvePath(layoutPath);
	}

	/** A part of the document, made with its relationships and not read yet. */
	public final SlidePartHolder createPart(final String name) {
		final SlidePartHolder part = new SlidePartHolder(name);
		for (final Relationship relationship : readRelationships(name).getAll())
			part.getRelations().add(relationship);
		document.addPart(part, null);
		return part;
	}

	public final SlidePartHolder createSlidePart(final String path) {
		final SlidePartHolder part = new SlidePartHolder(path);
		for (final Relationship relationship : readRelationships(path).getAll())
			part.getRelations().add(relationship);
		document.addPart(part, RelationshipType.RELATIONSHIPS_SLIDE);
		return part;
	}

	/** A notes page, read when the package holds it, else made empty to be filled. */
	public final SlidePartHolder createNotesPart(final String path) {
		final SlidePartHolder part = new SlidePartHolder(path);
		for (final Relationship relationship : readRelationships(path).getAll())
			part.getRelations().add(relationship);
		if (pkg.contains(FieldKeys.of(path)))
			readContent(part);
		document.addPart(part, RelationshipType.NOTESLD);
		return part;
	}

	/**
	 * Reads the part's tree from the package (a part the package lacks gets an empty tree) and
	 * marks the slide's or notes page's entry loaded.
	 */
	public final void readContent(final SlidePartHolder part) {
		final FieldValue value = pkg.get(FieldKeys.of(part.getTarget()));
		TextRunList content = new TextRunList();
		if (value != null)
			try {
				final InputStream in = value.getInputStream();
				try {
					content = PartXmlReader.read(in);
				} finally {
					in.close();
				}
			} catch (final IOException e) {
				PlatformLog.error("DOC", "unreadable part " + part.getTarget() + ": " + e.getMessage());
			}
		part.setContent(content);
		part.setState(PartState.IN_MEM);
		final SlideListEntry slide = document.getSlideList().getSlideEntry(part.getTarget());
		if (slide != null)
			slide.setLoaded(true);
		final PartEntry notes = document.getSlideList().getPartEntry(part.getTarget());
		if (notes != null)
			notes.setPart(part);
	}

	/** Reads a slide's tree into its part (made first when the document has none). */
	public final SlidePartHolder loadSlidePart(final String path) {
		SlidePartHolder part = document.getSlidePart(path);
		if (part == null)
			part = createSlidePart(path);
		readContent(part);
		final Node root = part.getRootNode();
		final PartEntry entry = document.slideParts.obtain(path);
		final Property show = root == null ? null : root.getProperty(PropertyKey.PR_P2006_SLD_SHOW);
		entry.setVisible(show == null || show.empty() || !"0".equals(show.getValue()) && !"false".equals(show.getValue()));
		entry.setPart(part);
		return part;
	}

	/** The slide part the document holds, or made from the package; null for a name it lacks or no slide's. */
	public final SlidePartHolder findSlidePart(final String key) {
		final SlidePartHolder part = document.getSlidePart(key);
		if (part != null || BaseDocument.kindOf(key) != RelationshipType.RELATIONSHIPS_SLIDE || !pkg.contains(FieldKeys.of(key)))
			return part;
		return createSlidePart(key);
	}

	/** A part read whole from the package under its kind; null when the package lacks it. */
	private SlidePartHolder loadPart(final String path) {
		if (path == null || !pkg.contains(FieldKeys.of(path)))
			return null;
		final SlidePartHolder part = new SlidePartHolder(path);
		for (final Relationship relationship : readRelationships(path).getAll())
			part.getRelations().add(relationship);
		readContent(part);
		document.addPart(part, null);
		return part;
	}

	public final SlidePartHolder loadLayoutPart(final String path) {
		return loadPart(path);
	}

	/** A slide master, notes master or handout master. */
	public final SlidePartHolder loadMasterPart(final String path) {
		return loadPart(path);
	}

	public final SlidePartHolder loadFallbackPart(final String key) {
		return loadPart(key);
	}

	/** Lets go of the package file; what was read stays in memory. */
	public final void close() {
		if (pkg == null)
			return;
		try {
			pkg.close();
		} catch (final IOException e) {
			PlatformLog.error("DOC", "closing the package: " + e.getMessage());
		}
	}
}
