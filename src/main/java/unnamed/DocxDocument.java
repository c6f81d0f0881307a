/*
 * Represents a whole word-processing package. It opens or creates the underlying container, then
 * sorts its child parts by relationship type into typed fields for styles, numbering, settings,
 * fonts, extension properties and pictures. visit hands a visitor to each loaded part and builds
 * the body handler. parse then reads each part and the main body, and reads numbering last unless
 * it has already been parsed. The part fields stay null until loadParts has run, and parse uses
 * the handler that only visit builds. The class also hands out running ids and free picture part
 * indices.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFFootnote;
import org.apache.poi.xwpf.usermodel.XWPFHyperlink;
import org.apache.poi.xwpf.usermodel.XWPFTable;

public final class DocxDocument extends PackageBase implements PartContainer {
    private static final String TAG = null;

    private static final String[] namespaces = {"http://schemas.microsoft.com/office/word/2010/wordml"};

    // By convention, main document part relationship is of type officeDocument
    private static final String orgAbstractDocType = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";

    protected StyleSheetPart stylesPart;
    protected NumberingPart numberingPart;
    protected WordMlExtensionPart customPropsPart;
    protected FontTablePart fontsPart;
    private SettingsPart settingsPart;

    // Parts of the document
    protected List<HeaderPart> sectionParts = new ArrayList<HeaderPart>();
    protected List<FooterPart> headerFooterParts = new ArrayList<FooterPart>();
    protected List<XWPFHyperlink> hyperlinks = new ArrayList<XWPFHyperlink>();

    protected List<BodyElementWrapper> paragraphs = new ArrayList<BodyElementWrapper>();
    protected List<XWPFTable> tables = new ArrayList<XWPFTable>();
    protected List<IBodyElement> bodyElements = new ArrayList<IBodyElement>();

    protected List<PictureData> pictures = new ArrayList<PictureData>();
    /**
     * Pictures grouped by content hash, with a list per hash so that distinct pictures whose
     * hashes collide are all kept. nextPartIndex counts every picture across these lists.
     */
    protected Map<Long, List<PictureData>> picturesByHash = new HashMap<Long, List<PictureData>>();

    protected Map<Integer, XWPFFootnote> footnotes = new HashMap<Integer, XWPFFootnote>();
    protected Map<Integer, XWPFFootnote> endnotes = new HashMap<Integer, XWPFFootnote>();

    private DocumentHandler bodyHandler;

    /**
     * The counters start at 0, so the first id returned by each nextShapeId, nextDrawingId or
     * nextObjectId call is 1.
     */
    private int shapeIdCounter = 0;
    private int drawingIdCounter = 0;
    private int revisionCounter = 0;
    private int objectIdCounter = 0;

    public DocxDocument(File path, boolean isCreate) throws IOException, InvalidFormatException {
        this(path, isCreate, FileFormat.FF_DOCX);
    }

    public DocxDocument(File path, boolean isCreate, FileFormat ff) throws IOException, InvalidFormatException {
        // A new package is built with the main-document relationship already registered. An
        // existing one is opened read-only by absolute path. The part factory is installed only
        // when opening an existing file.
        super(isCreate ? createPackage(path, ff) : AccessorBase.open(path.getAbsolutePath(), AccessMode.READ));
        if (!isCreate) {
            setFactory(DocxPartFactory.getInstance());
        }
    }

    public DocxDocument(InputStream in) throws IOException {
        super(PackageLoader.fromStream(in));
        setFactory(DocxPartFactory.getInstance());
    }

    public DocxDocument(AccessorBase ocont) throws IOException {
        super(ocont);
        setFactory(DocxPartFactory.getInstance());
    }

    /**
     * Creates a new package at the given file (isCreate is true) rather than reading an existing
     * one.
     */
    public static DocxDocument open(File outputFile, FileFormat ff) throws InvalidFormatException, IOException {
        return new DocxDocument(outputFile, true, ff);
    }

    /**
     * Registers the main document relationship and its content type. Only FF_DOTX gets the
     * template content type; every other format gets the main document one. Any failure is
     * rethrown unchecked as PartException.
     */
    private static AccessorBase createPackage(File outputFile, FileFormat ff) {
        try {
            AccessorBase ocont = AccessorBase.fromFile(outputFile);

            // The relationship and the content type are both keyed by the main document part name.
            FieldKey key = FieldKeys.of(PartTypes.MAIN_DOCUMENT.getPartName());
            String contentType;
            String organizeAbstructDocType = orgAbstractDocType;

            RelationshipType type = RelationshipType.INTERNAL;
            ocont.addRelationship(key, type, organizeAbstructDocType);
            if (!ff.equals(FileFormat.FF_DOTX)) {
                contentType = PartTypes.MAIN_DOCUMENT.getContentType();
            } else {
                contentType = PartTypes.TEMPLATE.getContentType();
            }

            ocont.addContentType(key, contentType);

            return ocont;
        } catch (Exception e) {
            throw new PartException(e);
        }
    }

    /**
     * Starts at one past the number of pictures recorded in picturesByHash, then counts up until
     * the container has no entry under the name the descriptor builds for that index. Example:
     * with 3 known pictures and entries at 4 and 5 already taken, it checks 4, then 5, and returns
     * 6. descriptorIndex must be 2 to 11, because the other typeRegistry slots are null.
     */
    public final int nextPartIndex(int descriptorIndex) throws InvalidFormatException {
        List<PictureData> allPictures = new ArrayList<>();
        for (List<PictureData> pd : picturesByHash.values()) {
            allPictures.addAll(pd);
        }
        allPictures = Collections.unmodifiableList(allPictures);

        int partIndex = allPictures.size() + 1;
        FieldKey key = FieldKeys.of(PictureData.typeRegistry[descriptorIndex].keyFor(partIndex));
        while (accessor.get(key) != null) {
            partIndex++;
            key = FieldKeys.of(PictureData.typeRegistry[descriptorIndex].keyFor(partIndex));
        }

        return partIndex;
    }

    /**
     * Visits the package itself, then each loaded part in a fixed order: styles, fonts, numbering,
     * settings, extension properties. Parts that were not loaded are skipped. Finally it builds
     * the body handler that parse uses.
     */
    @Override
    public final void visit(ElementVisitor visitor) {
        super.visit(visitor);

        if (stylesPart != null) {
            stylesPart.visit(visitor);
        }

        if (fontsPart != null) {
            fontsPart.visit(visitor);
        }

        if (numberingPart != null) {
            numberingPart.visit(visitor);
        }

        if (settingsPart != null) {
            settingsPart.visit(visitor);
        }

        if (customPropsPart != null) {
            customPropsPart.visit(visitor);
        }

        // Replaced on every visit, so parse reads the body with the visitor from the latest visit
        // call.
        bodyHandler = new DocumentHandler(visitor, this);
    }

    /**
     * Files the picture under its content hash and creates the list on first use. A picture
     * already in the list by equals, which compares full bytes, is not added twice. Computing the
     * hash reads the whole part.
     */
    public final void addPicture(PictureData pictureData) {
        Long hash = pictureData.getHash();
        List<PictureData> sameHashList = picturesByHash.get(hash);
        if (sameHashList == null) {
            sameHashList = new ArrayList<PictureData>(1);
            picturesByHash.put(hash, sameHashList);
        }
        if (!sameHashList.contains(pictureData)) {
            sameHashList.add(pictureData);
        }
    }

    /**
     * Close failures are logged and swallowed here, whereas closeStream lets them reach the
     * caller.
     */
    public final void close() {
        try {
            accessor.close();
        } catch (IOException e) {
            Log.e(DocxDocument.TAG, "IOException", e);
        }
    }

    @Override
    public final DocumentContext getPart() {
        return this;
    }

    @Override
    public final DocxDocument getPackage() {
        return this;
    }

    public final void closeStream() throws IOException {
        accessor.close();
    }

    public final int nextShapeId() {
        shapeIdCounter++;
        return shapeIdCounter;
    }

    public final int nextDrawingId() {
        drawingIdCounter++;
        return drawingIdCounter;
    }

    public final int nextObjectId() {
        objectIdCounter++;
        return objectIdCounter;
    }

    /**
     * Null until loadParts has found a child with the numbering relationship type.
     */
    public final NumberingPart getNumbering() {
        return numberingPart;
    }

    /**
     * Copies the children map's values into a list so that the loop runs over a snapshot. Styles,
     * numbering, extension properties, settings and pictures also load their own children, while
     * the font table is only stored. Pictures go into the pictures list but not into
     * picturesByHash. Children of any other type are ignored, and if two children share a type,
     * the last one seen wins.
     */
    @Override
    protected final void loadParts() throws IOException {
        List<DocumentContext> children1 = Collections.unmodifiableList(new ArrayList<DocumentContext>(children.values()));
        int count = children1.size();
        for (int i = 0; i < count; i++) {
            DocumentContext currentPart = children1.get(i);
            String relType = currentPart.relationship.getType();
            if (relType.equals(PartTypes.STYLES.getRelationshipType())) {
                stylesPart = (StyleSheetPart) currentPart;
                stylesPart.loadParts();
            } else if (relType.equals(PartTypes.NUMBERING.getRelationshipType())) {
                numberingPart = (NumberingPart) currentPart;
                numberingPart.loadParts();
            } else if (relType.equals(PartTypes.WORD_EXTENSION.getRelationshipType())) {
                customPropsPart = (WordMlExtensionPart) currentPart;
                customPropsPart.loadParts();
            } else if (relType.equals(PartTypes.SETTINGS.getRelationshipType())) {
                settingsPart = (SettingsPart) currentPart;
                settingsPart.loadParts();
            } else if (relType.equals(PartTypes.PICTURE.getRelationshipType())) {
                PictureData pictureData = (PictureData) currentPart;
                pictureData.loadParts();
                this.pictures.add(pictureData);
            } else if (relType.equals(PartTypes.FONT_TABLE.getRelationshipType())) {
                fontsPart = (FontTablePart) currentPart;
            }
        }
    }

    /**
     * Each of the three property getters returns null, after logging, when the container reports
     * an invalid format.
     */
    public final ValueSetter getExtendedProperties() {
        ValueSetter result = null;

        try {
            result = accessor.getExtendedProperties();
        } catch (InvalidFormatException e) {
            Log.e(TAG, "InvalidFormatException", e);
        }
        return result;
    }

    public final CoreProperties getCoreProperties() {
        CoreProperties result = null;

        try {
            result = accessor.getCoreProperties();
        } catch (InvalidFormatException e) {
            Log.e(TAG, "InvalidFormatException", e);
        }
        return result;
    }

    public final PropertyWriter getCustomProperties() {
        PropertyWriter result = null;

        try {
            result = accessor.getCustomProperties();
        } catch (InvalidFormatException e) {
            Log.e(TAG, "InvalidFormatException", e);
        }
        return result;
    }

    /**
     * Parses styles, fonts, settings and extension properties if they were loaded, then sets the
     * reader limits before the body read. When the inherited document reference is set, the body
     * is streamed through the handler built by visit. Otherwise it is read into a root object that
     * is not kept. Read failures are logged, not thrown.
     */
    public final void parse() throws IOException {
        if (stylesPart != null) {
            stylesPart.parse();
        }
        if (fontsPart != null) {
            fontsPart.parse();
        }
        if (settingsPart != null) {
            settingsPart.parse();
        }
        if (customPropsPart != null) {
            customPropsPart.parse();
        }
        PoolLimits.setLimit(14 * 10);
        ReaderLimits.setLimit(14 * 10);
        StreamLimits.setLimit(20);
        if (document != null) {
            TagHandler[] tagHandlers = {bodyHandler};
            try {
                DocumentReader.read(fieldValue, tagHandlers, true, namespaces);
            } catch (IOException e) {
                Log.e(TAG, "IOException: ", e);
            }
        } else {
            try {
                DocxRoot docxRoot = (DocxRoot) DocumentReader.read(fieldValue.getInputStream(), "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docx-root", true);
            } catch (Exception e) {
                Log.e(TAG, "Exception: ", e);
            }
        }
        // NumberingPart.parse sets parsed itself, so this check keeps that part from being read a
        // second time.
        if (numberingPart != null && !numberingPart.parsed) {
            numberingPart.parse();
        }
    }

}
