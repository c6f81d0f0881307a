/*
 * Reads a zip package into a name-ordered map of parts, keeps content types in two maps (defaults
 * by lowercased extension, overrides by part name), and writes it all back as a zip. The open
 * method indexes the entries of a ZipFile that stays open. The fromStream method copies every
 * entry into memory, and fromFile starts empty. Package relationships are parsed only on first
 * use, and save serializes only relationships that were loaded. Other parts are streamed as
 * stored. The close method saves through a temporary file and only then replaces the package file.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An Open Packaging Conventions package (the zip behind docx, xlsx and pptx): its parts by name,
 * their content types from "[Content_Types].xml", and the package relationships from
 * "_rels/.rels". A package opened for writing, or made with fromFile, is written back to its file
 * when it is closed.
 */
public class AccessorBase {

    private static final String CONTENT_TYPES = "[Content_Types].xml";
    private static final FieldKey PACKAGE_RELATIONSHIPS = FieldKeys.of("/_rels/.rels");
    private static final String RELATIONSHIPS_TYPE = "application/vnd.openxmlformats-package.relationships+xml";

    /**
     * Insertion order is kept, so save writes parts in the order they were read or created.
     */
    private final Map<FieldKey, FieldValue> parts = new LinkedHashMap<FieldKey, FieldValue>();
    /**
     * Seeded by the constructor with "rels" and "xml"; entries read from the package replace these
     * for the same extension.
     */
    private final Map<String, String> defaultTypes = new HashMap<String, String>();
    /**
     * Every entry here becomes an Override element on save, so it must track the parts that exist.
     */
    private final Map<FieldKey, String> overrideTypes = new HashMap<FieldKey, String>();
    private final AccessMode mode;
    private final File file;
    /**
     * Set only by open and handed to each part it builds, so it has to stay open until close.
     */
    private ZipFile zipFile;
    /**
     * Stays null until getRelationships; while null, save writes any stored "/_rels/.rels" as an
     * ordinary part.
     */
    private PartRelationList relationships;

    protected AccessorBase(File file, AccessMode mode) {
        this.file = file;
        this.mode = mode;
        // Lets ".rels" and ".xml" parts resolve a type even when the package's own content types
        // leave them out.
        defaultTypes.put("rels", RELATIONSHIPS_TYPE);
        defaultTypes.put("xml", "application/xml");
    }

    /** A package with no file behind it, built in memory. */
    protected AccessorBase(AccessMode mode) {
        this(null, mode);
    }

    /** Opens the package file at the path. */
    public static AccessorBase open(String path, AccessMode mode) throws IOException, InvalidFormatException {
        AccessorBase accessor = new AccessorBase(new File(path), mode);
        accessor.zipFile = new ZipFile(path);
        Enumeration<? extends ZipEntry> entries = accessor.zipFile.entries();
        List<ZipEntry> partEntries = new ArrayList<ZipEntry>();
        boolean hasContentTypes = false;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            // Only file entries become parts.
            if (entry.isDirectory()) {
                continue;
            }
            // Content types are read inside the loop but parts are built after it, so every part
            // gets its type no matter where "[Content_Types].xml" sits in the zip.
            if (CONTENT_TYPES.equals(entry.getName())) {
                try {
                    accessor.readContentTypes(accessor.zipFile.getInputStream(entry));
                } catch (InvalidFormatException e) {
                    // The accessor is never returned on failure, so its zip is closed here or
                    // nobody could close it.
                    accessor.zipFile.close();
                    throw e;
                } catch (IOException e) {
                    accessor.zipFile.close();
                    throw e;
                }
                hasContentTypes = true;
            } else {
                partEntries.add(entry);
            }
        }
        // A zip without content types is not taken as a package.
        if (!hasContentTypes) {
            accessor.zipFile.close();
            throw new InvalidFormatException("no " + CONTENT_TYPES + " in " + path);
        }
        for (ZipEntry entry : partEntries) {
            FieldKey key = FieldKeys.of(entry.getName());
            // The type is looked up once here; a name with no override and no known extension gets
            // null.
            accessor.parts.put(key, new ZipFieldValue(accessor, accessor.zipFile, entry, accessor.getContentType(key)));
        }
        return accessor;
    }

    /** Reads a whole package from a stream into memory; it has no file to be written back to. */
    public static AccessorBase fromStream(InputStream in) throws IOException {
        // No file and READ mode, so close writes nothing for such a package.
        AccessorBase accessor = new AccessorBase(null, AccessMode.READ);
        ZipInputStream zip = new ZipInputStream(in);
        Map<FieldKey, byte[]> data = new LinkedHashMap<FieldKey, byte[]>();
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            if (entry.isDirectory()) {
                continue;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Each entry is buffered whole, because the content types may come after the parts in
            // the stream.
            FileUtils.copy(zip, bytes);
            if (CONTENT_TYPES.equals(entry.getName())) {
                try {
                    accessor.readContentTypes(new java.io.ByteArrayInputStream(bytes.toByteArray()));
                } catch (InvalidFormatException e) {
                    // Only IOException is declared here, so the format error is passed on as one,
                    // carrying its message.
                    throw new IOException(e.getMessage());
                }
            } else {
                data.put(FieldKeys.of(entry.getName()), bytes.toByteArray());
            }
        }
        for (Map.Entry<FieldKey, byte[]> part : data.entrySet()) {
            // Going through createPart rebuilds the overrides: a type equal to its extension's
            // default adds none, and any other type adds one again.
            accessor.createPart(part.getKey(), accessor.getContentType(part.getKey())).setData(part.getValue());
        }
        return accessor;
    }

    /** A new, empty package that close() writes to the file. */
    public static AccessorBase fromFile(File file) {
        return new AccessorBase(file, AccessMode.WRITE);
    }

    public final AccessMode getMode() {
        return mode;
    }

    public final FieldValue get(FieldKey key) {
        return parts.get(key);
    }

    public final boolean contains(FieldKey key) {
        return parts.containsKey(key);
    }

    public final List<FieldValue> getParts() {
        // A copy, so callers cannot change the package's own map.
        return new ArrayList<FieldValue>(parts.values());
    }

    /** Adds an empty part in memory, replacing any part of the same name. */
    public final OpcPart createPart(FieldKey key, String contentType) {
        OpcPart part = new OpcPart(this, key, contentType);
        parts.put(key, part);
        // For example, "image/png" on a ".png" part adds no override when the "png" default is
        // "image/png". A null type adds none.
        if (contentType != null && !contentType.equals(defaultTypes.get(key.getExtension().toLowerCase(Locale.ENGLISH)))) {
            overrideTypes.put(key, contentType);
        }
        return part;
    }

    public final void removePart(FieldKey key) {
        parts.remove(key);
        // Dropping the override keeps contentTypesXml from listing a part that is gone. Defaults
        // are left as they are.
        overrideTypes.remove(key);
    }

    /** The content type of a part name: its override, else the default of its extension. */
    public final String getContentType(FieldKey key) {
        String type = overrideTypes.get(key);
        // The extension is lowercased, so a name ending in ".PNG" uses the "png" default.
        return type != null ? type : defaultTypes.get(key.getExtension().toLowerCase(Locale.ENGLISH));
    }

    public final void addContentType(FieldKey key, String contentType) {
        overrideTypes.put(key, contentType);
    }

    /** The core properties (docProps/core.xml); empty when the package has none. */
    public final CoreProperties getCoreProperties() throws InvalidFormatException {
        return new CoreProperties(this);
    }

    /** The extended properties (docProps/app.xml), written element by element as they are set. */
    public final ValueSetter getExtendedProperties() throws InvalidFormatException {
        return new ExtendedProperties(this);
    }

    /** The custom properties (docProps/custom.xml), written whole. */
    public final PropertyWriter getCustomProperties() throws InvalidFormatException {
        return new CustomProperties(this);
    }

    /** The package relationships, read on first use. */
    public final PartRelationList getRelationships() throws InvalidFormatException {
        // Parsed once and then cached. A package without the part gets an empty list, which save
        // then writes out as "/_rels/.rels".
        if (relationships == null) {
            FieldValue relsPart = parts.get(PACKAGE_RELATIONSHIPS);
            if (relsPart == null) {
                relationships = new PartRelationList();
            } else {
                try {
                    relationships = PartRelationList.read(relsPart.getInputStream());
                } catch (IOException e) {
                    // A read failure is reported as a format error with its own message.
                    throw new InvalidFormatException("unreadable package relationships");
                }
            }
        }
        return relationships;
    }

    public final List<PartRelation> getRelationshipsByType(String type) throws InvalidFormatException {
        return getRelationships().getByType(type);
    }

    /** Adds a package relationship to the part; its target is the part name without the leading "/". */
    public final PartRelation addRelationship(FieldKey target, RelationshipType targetMode, String type)
            throws InvalidFormatException {
        return getRelationships().add(null, type, target.getEntryName(), targetMode);
    }

    /** The part a package relationship points at; null for an outside target. */
    public final FieldValue getPart(OpcRelationship relationship) {
        // For any other target, the target text is looked up as a part name.
        return relationship.isExternal() ? null : parts.get(FieldKeys.of(relationship.getTarget()));
    }

    /** Writes the package as a zip: content types, package relationships, then each part and its relationships. */
    public final void save(OutputStream out) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(out);
        // Serialized relationship XML is collected first, so the part loop below can skip stored
        // parts it replaces.
        Map<FieldKey, byte[]> written = new LinkedHashMap<FieldKey, byte[]>();
        for (FieldValue part : parts.values()) {
            PartRelationList partRelations = part.loadedRelationships();
            // Only parts whose relationships were loaded are serialized here; the rest keep their
            // stored relationship parts.
            if (partRelations != null) {
                written.put(part.getKey().getRelationshipsKey(), partRelations.toXml().getBytes("UTF-8"));
            }
        }
        if (relationships != null) {
            written.put(PACKAGE_RELATIONSHIPS, relationships.toXml().getBytes("UTF-8"));
        }
        // The content types entry is always written first.
        zip.putNextEntry(new ZipEntry(CONTENT_TYPES));
        zip.write(contentTypesXml().getBytes("UTF-8"));
        zip.closeEntry();
        for (Map.Entry<FieldKey, byte[]> entry : written.entrySet()) {
            zip.putNextEntry(new ZipEntry(entry.getKey().getEntryName()));
            zip.write(entry.getValue());
            zip.closeEntry();
        }
        for (FieldValue part : parts.values()) {
            // A stored relationship part whose fresh XML was already written is skipped, so each
            // name appears once in the zip.
            if (written.containsKey(part.getKey())) {
                continue;
            }
            zip.putNextEntry(new ZipEntry(part.getKey().getEntryName()));
            InputStream in = part.getInputStream();
            try {
                FileUtils.copy(in, zip);
            } finally {
                in.close();
            }
            zip.closeEntry();
        }
        // finish completes the zip without closing out; the caller owns that stream.
        zip.finish();
    }

    /** Writes a package opened for writing back to its file, and releases the zip it was read from. */
    public void close() throws IOException {
        // Nothing is written in READ mode or for a package with no file.
        if (file != null && mode != AccessMode.READ) {
            // Saving to a sibling file first means a failing save leaves the package file as it
            // was.
            File temp = new File(file.getPath() + ".tmp");
            OutputStream out = new FileOutputStream(temp);
            try {
                save(out);
            } finally {
                out.close();
            }
            // Closed only after save, because parts built by open were given this zip to read
            // from. It is closed before the delete, so the file is no longer held open.
            if (zipFile != null) {
                zipFile.close();
                zipFile = null;
            }
            // The old file is deleted and the temporary file renamed into its place. Failure of
            // either step throws.
            if ((file.exists() && !file.delete()) || !temp.renameTo(file)) {
                throw new IOException("could not replace " + file);
            }
        }
        // Reached for read-only packages. After a write the zip is already null here.
        if (zipFile != null) {
            zipFile.close();
            zipFile = null;
        }
    }

    private void readContentTypes(InputStream in) throws InvalidFormatException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity expansion is off and DOCTYPE declarations are refused. A parser that lacks
            // that feature goes on without it.
            factory.setExpandEntityReferences(false);
            factory.setNamespaceAware(true);
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // the parser does not know the feature
            }
            org.w3c.dom.Document types = factory.newDocumentBuilder().parse(in);
            // With namespace awareness on, "*" matches Default elements in any namespace by local
            // name.
            NodeList defaults = types.getElementsByTagNameNS("*", "Default");
            for (int i = 0; i < defaults.getLength(); i++) {
                Element node = (Element) defaults.item(i);
                // Lowercased to match the lookups in getContentType and createPart.
                defaultTypes.put(node.getAttribute("Extension").toLowerCase(Locale.ENGLISH), node.getAttribute("ContentType"));
            }
            NodeList overrides = types.getElementsByTagNameNS("*", "Override");
            for (int i = 0; i < overrides.getLength(); i++) {
                Element node = (Element) overrides.item(i);
                overrideTypes.put(FieldKeys.of(node.getAttribute("PartName")), node.getAttribute("ContentType"));
            }
        } catch (Exception e) {
            // Any parse or configuration failure becomes a format error that keeps the cause's
            // message.
            throw new InvalidFormatException("unreadable " + CONTENT_TYPES + ": " + e.getMessage());
        } finally {
            // The stream is closed whether parsing succeeds or fails.
            FileUtils.closeQuietly(in);
        }
    }

    private String contentTypesXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
                + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">");
        // Default entries come out in HashMap order, so their order in the written XML is not
        // fixed.
        for (Map.Entry<String, String> type : defaultTypes.entrySet()) {
            xml.append("<Default Extension=\"").append(OpcRelationships.escape(type.getKey()))
                    .append("\" ContentType=\"").append(OpcRelationships.escape(type.getValue())).append("\"/>");
        }
        // Each override is written under its part name, escaped like the content type.
        for (Map.Entry<FieldKey, String> type : overrideTypes.entrySet()) {
            xml.append("<Override PartName=\"").append(OpcRelationships.escape(type.getKey().getName()))
                    .append("\" ContentType=\"").append(OpcRelationships.escape(type.getValue())).append("\"/>");
        }
        return xml.append("</Types>").toString();
    }
}
