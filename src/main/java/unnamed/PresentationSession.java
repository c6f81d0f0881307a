/*
 * Owns one presentation document together with the objects that render it, resolve its file format
 * and run its background tasks, plus the temp folders and bundled template files on disk. The
 * constructor records itself in the static instance, prepares the storage folders and copies any
 * missing templates. initComponents builds the document, context, shape factory and resolver in
 * dependency order, and close reruns it to start over. openDocument or replaceDocument must attach
 * a deck before the deck-backed queries work; saveTo and save write through PresentationSaver, and
 * getNotesText reads a slide's notes body.
 */
package unnamed;

import android.text.ClipboardManager;

import cn.norvavio.moffice.OfficeApp;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Holds one presentation document with its rendering context and temp storage. Constructing one
 * replaces the static instance.
 */
public final class PresentationSession {
    /**
     * Each constructor resets this to -1; nothing else in this class writes it.
     */
    public static long lastDocId;
    public static PresentationSession instance;
    /**
     * Null until openDocument or replaceDocument attaches a deck, and set back to null by
     * initComponents, so getSlideCount, hasPage and hasNoteText need a deck opened first.
     */
    private SlideDeck currentDoc;
    PresentationDocument pptDocument;
    private PptContext pptContext;
    private ShapeFactory renderer;
    /**
     * The same executor is returned by getImageCache and getTaskQueue, and recycle shuts it down.
     */
    private TaskExecutor imageCache;
    private Stack<ShapeNode> history = new Stack<>();
    private FileFormatResolver resolver;
    private boolean loaded;
    private String saveTitle;
    private String saveSubject;
    /**
     * True only while saveTo is writing; isSaveInProgress exposes it.
     */
    private boolean saveInProgress;
    private AssetSource assetSource;
    private DrawingSurface engine;
    /**
     * Maps a source path to its copy in the template folder; its size also numbers the next copy.
     */
    private Map convertedFiles;
    private int slideWidth;
    private int slideHeight;

    public PresentationSession() {
        this(new SourceBuilder().build());
    }

    public PresentationSession(AssetSource source) {
        // The drawing surface comes from the canvas factory registry, called with a null argument,
        // and is then wrapped by the painter registry.
        this(CanvasPainterRegistry.wrapCanvasPainter(CanvasFactoryRegistry.create(null)), source);
    }

    /**
     * Sets up the directories before ensureTemplates, which writes into temp/template. Slide size
     * starts at 320 x 200.
     */
    public PresentationSession(DrawingSurface drawingSurface, AssetSource source) {
        // Must be assigned before ensureTemplates, which opens each bundled asset through it.
        this.assetSource = source;
        instance = this;
        lastDocId = -1;
        this.slideWidth = 320;
        this.slideHeight = 200;
        this.engine = drawingSurface;
        // Runs after engine is set because PptContext is built from it, and before any storage
        // work.
        initComponents();
        PresentationStorage storage = PresentationStorage.getInstance();
        // The temp folder is cleared before the folders are ensured, so the subfolders below are
        // created again after the clear.
        storage.clearTempDir();
        storage.ensureTempDir();
        storage.ensureBackupDir();
        // The root is concatenated with no separator, so it must end in one; ensureTemplates
        // builds the same folder as root plus "template/".
        storage.ensureDir(storage.getTempRoot() + "template");
        storage.ensureDir(storage.getBackupRoot() + "io");
        ensureTemplates();
        this.convertedFiles = new HashMap();
    }

    /**
     * Also used by close, so closing yields a fresh empty document with no current deck.
     */
    private void initComponents() {
        this.imageCache = new TaskExecutor();
        // The document object is always created in the PPTX format; the file opened later is
        // handled by the resolver.
        this.pptDocument = (PresentationDocument) DocumentFactory.create(PresentationFormat.IMPRESS_PPTX);
        // Order matters: the context needs the document and engine, the shape factory needs the
        // context, and the resolver needs the document.
        this.pptContext = new PptContext(this.pptDocument, this.engine);
        this.renderer = new ShapeFactory(this.pptContext);
        this.resolver = new FileFormatResolver(this.pptDocument);
        this.currentDoc = null;
        this.loaded = false;
        this.saveTitle = null;
        this.saveSubject = null;
        this.saveInProgress = false;
        // The system clipboard service is cast to the older android.text.ClipboardManager type
        // that the view factory takes.
        this.pptDocument.getSlideList().getViewFactory().setClipboard((ClipboardManager) OfficeApp.getInstance().getSystemService("clipboard"));
    }

    // Copies the bundled template assets into the temp template folder when missing
    private void ensureTemplates() {
        // Only files that are missing get copied. Any exception ends the method, so later
        // templates are skipped.
        try {
            String str = PresentationStorage.getInstance().getTempRoot() + "template/";
            File file = new File(str, "blank.pptx");
            if (!file.exists()) {
                InputStream openBlankPptx = this.assetSource.openBlankPptx();
                DataOutputStream dataOutputStream2 = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                byte[] bArr = new byte[1024];
                // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte asset is
                // written as 1024, 1024 and 452 bytes.
                while (true) {
                    int read = openBlankPptx.read(bArr, 0, 1024);
                    if (read == -1) {
                        break;
                    }
                    dataOutputStream2.write(bArr, 0, read);
                }
                dataOutputStream2.flush();
                dataOutputStream2.close();
                openBlankPptx.close();
            }
            File file2 = new File(str, "defaultslidelayouts.zip");
            if (!file2.exists()) {
                InputStream openSlideLayouts = this.assetSource.openSlideLayouts();
                DataOutputStream dataOutputStream3 = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file2)));
                byte[] bArr2 = new byte[1024];
                while (true) {
                    int read2 = openSlideLayouts.read(bArr2, 0, 1024);
                    if (read2 == -1) {
                        break;
                    }
                    dataOutputStream3.write(bArr2, 0, read2);
                }
                dataOutputStream3.flush();
                dataOutputStream3.close();
                openSlideLayouts.close();
            }
            File file3 = new File(str, "noteMasters.zip");
            if (!file3.exists()) {
                InputStream openNoteMasters = this.assetSource.openNoteMasters();
                DataOutputStream dataOutputStream4 = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file3)));
                byte[] bArr3 = new byte[1024];
                while (true) {
                    int read3 = openNoteMasters.read(bArr3, 0, 1024);
                    if (read3 == -1) {
                        break;
                    }
                    dataOutputStream4.write(bArr3, 0, read3);
                }
                dataOutputStream4.flush();
                dataOutputStream4.close();
                openNoteMasters.close();
            }
            File file4 = new File(str, "theme-note.zip");
            if (!file4.exists()) {
                InputStream openThemeNote2 = this.assetSource.openThemeNote();
                DataOutputStream dataOutputStream5 = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file4)));
                byte[] bArr4 = new byte[1024];
                while (true) {
                    int read4 = openThemeNote2.read(bArr4, 0, 1024);
                    if (read4 == -1) {
                        break;
                    }
                    dataOutputStream5.write(bArr4, 0, read4);
                }
                dataOutputStream5.flush();
                dataOutputStream5.close();
                openThemeNote2.close();
            }
        } catch (Exception e) {
            // getStackTrace only returns the trace, so the failure is swallowed and construction
            // continues without the remaining templates.
            e.getStackTrace();
        }
    }

    public final boolean isReady() {
        // Checks the document's slide list, not currentDoc, so it can be true before any deck is
        // opened.
        return this.pptDocument.getSlideList().hasSlides();
    }

    public final int getSlideCount() {
        return this.currentDoc.countSlides();
    }

    public final boolean hasSlideAt(int index) {
        // Valid indexes run from 0 to count minus 1; with 3 slides, index 3 gives false.
        return index >= 0 && index < this.pptDocument.getSlideCount();
    }

    public final boolean refreshDocument() {
        // Only closes the document; the result is always true.
        this.pptDocument.close();
        return true;
    }

    /** The open document, as the text commands reach its slide list. */
    public final PresentationDocument getModel() {
        return getPptDocument();
    }

    public final PresentationDocument getPptDocument() {
        return this.pptDocument;
    }

    public final PptContext getPptContext() {
        return this.pptContext;
    }

    public final SlideDeck getCurrentDoc() {
        return this.currentDoc;
    }

    public final TaskExecutor getImageCache() {
        return this.imageCache;
    }

    /** The session's task executor, on which slide pictures are rendered. */
    public final TaskExecutor getTaskQueue() {
        return this.imageCache;
    }

    public final boolean isSaveInProgress() {
        return this.saveInProgress;
    }

    public final ShapeView createShapeView(Node node) {
        // Views come from the slide list's view factory, the same factory that initComponents gave
        // the clipboard.
        return this.pptDocument.getSlideList().getViewFactory().createView(node);
    }

    /**
     * Rebuilds the components rather than releasing them; recycle is the teardown.
     */
    public final void close() {
        initComponents();
    }

    /**
     * Copies a file once into the template folder and caches the result per source path. Names
     * follow the cache size: first copy template0.ppt, second template1.ppt. Returns null on
     * failure, and the failure is not cached.
     */
    public final String copyToTemplate(String str) {
        // Keyed by the exact path string, so two spellings of one file get two copies.
        if (this.convertedFiles.containsKey(str)) {
            return (String) this.convertedFiles.get(str);
        }
        String str3 = PresentationStorage.getInstance().getTempRoot() + "template/";
        StringBuilder sb = new StringBuilder();
        sb.append(str3);
        sb.append("template");
        // A failed copy adds no entry, so the next attempt reuses the same number and writes to
        // the same name.
        sb.append(this.convertedFiles.size());
        sb.append(".ppt");
        String sb2 = sb.toString();
        byte[] bArr = new byte[1024];
        try {
            // A missing or unreadable source throws here and the method returns null.
            InputStream fileInputStream = new FileInputStream(str);
            DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(sb2)));
            while (true) {
                int read = fileInputStream.read(bArr, 0, 1024);
                if (read == -1) {
                    break;
                }
                dataOutputStream.write(bArr, 0, read);
            }
            dataOutputStream.flush();
            dataOutputStream.close();
            fileInputStream.close();
            // The entry is added only after the whole file has been written and both streams
            // closed.
            this.convertedFiles.put(str, sb2);
            return sb2;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves a handler only when no deck is open; otherwise the path is ignored. Either way the
     * document is closed and true is returned.
     */
    public final boolean openDocument(String str) {
        if (this.currentDoc == null) {
            this.currentDoc = this.resolver.findHandler(str);
            this.pptDocument.setSlideDeck(this.currentDoc);
            this.pptDocument.setFilePath(str);
        }
        this.pptDocument.close();
        return true;
    }

    /**
     * Always resolves a new handler for the path, replacing the current deck.
     */
    public final boolean replaceDocument(String str) {
        // Clearing first means that if findHandler throws, currentDoc is left null instead of
        // pointing at the previous deck.
        this.currentDoc = null;
        this.currentDoc = this.resolver.findHandler(str);
        this.pptDocument.setSlideDeck(this.currentDoc);
        this.pptDocument.setFilePath(str);
        return true;
    }

    public final boolean hasPage(String str) {
        return this.currentDoc.containsPage(str);
    }

    public final boolean hasNoteText(String str) {
        return this.currentDoc.containsNotes(str);
    }

    public final void setSaveTitle(String str) {
        this.saveTitle = str;
    }

    public final void setSaveSubject(String str) {
        this.saveSubject = str;
    }

    public final boolean saveTo(String str) {
        boolean saved;
        this.saveInProgress = true;
        // A new saver is made for each call; title and subject are whatever the setters last gave,
        // or null after initComponents.
        if (new PresentationSaver(this.pptDocument).saveAs(str, this.saveTitle, this.saveSubject)) {
            this.saveInProgress = false;
            // the deck now stands at the path it was saved as: a later save writes there
            this.pptDocument.setFilePath(str);
            saved = true;
        } else {
            this.saveInProgress = false;
            saved = false;
        }
        return saved;
    }

    // Collects the text of each paragraph in the body placeholder of the slide's notes page
    public final HashMap getNotesText(int i) {
        HashMap hashMap;
        try {
            hashMap = new HashMap<>();
            String slidePath = this.pptDocument.getSlidePath(i);
            // toArray()[0] throws when the slide has no notes relationship, and the catch below
            // turns that into a null result.
            Relationship notesRel = (Relationship) this.pptDocument.getPart(slidePath).getRelationships().byType(RelationshipType.RELATIONSHIPS_NOTESSLIDE).toArray()[0];
            if (notesRel != null) {
                Node shapeTree = this.pptDocument.getMasterPart(notesRel.getTarget()).getRootNode().getChild(ElementType.P2006_SPTREE, 0);
                // The shape tree's cursor is the end marker: when a shape's next() returns it, the
                // walk has reached the last shape.
                XmlCursor shapeTreeEnd = shapeTree.getCursor();
                // A notes page with no shape makes the next getChild call throw, which also yields
                // null.
                Node shape = shapeTree.getChild(ElementType.P2006_SP, 0);
                int hasMore = 1;
                while (hasMore != 0) {
                    // the placeholder stands in the shape's p:nvSpPr/p:nvPr
                    Node placeholder = shape.getChild(ElementType.P2006_NVSPPR, 0);
                    placeholder = placeholder == null ? null : placeholder.getChild(ElementType.P2006_NVPR, 0);
                    placeholder = placeholder == null ? null : placeholder.getChild(ElementType.P2006_PH, 0);
                    if (placeholder != null) {
                        Property property = placeholder.getProperty(PropertyKey.PR_P2006_PH_TYPE);
                        // A placeholder with no type property counts as not body.
                        if ((PlaceholderKind) (property.empty() ? null : property.getValue()) == PlaceholderKind.body) {
                            Node textBody = shape.getChild(ElementType.P2006_TXBODY, 0);
                            XmlCursor textBodyEnd = textBody.getCursor();
                            Node paragraph = textBody.getChild(ElementType.A2006_P, 0);
                            // Keys are paragraph positions starting at 0, in document order.
                            int index = 0;
                            // Stops before the last paragraph, whose sibling is the body's end, so
                            // that one is read after the loop.
                            while (paragraph.getCursor().next() != textBodyEnd) {
                                Node run = paragraph.getChild(ElementType.A2006_R, 0);
                                String str = "";
                                // Runs are joined until the walk comes back to the paragraph's own
                                // cursor; runs "Hel" and "lo" give "Hello".
                                for (; run != null && run != paragraph.getCursor(); run = run.getCursor().next()) {
                                    TextNode2 piece = RunTextBlock.findTextNode(run);
                                    if (piece != null && piece.getText() != null) {
                                        str = str + piece.getText();
                                    }
                                }
                                // A paragraph before the last one with no runs is still stored, as
                                // an empty string.
                                hashMap.put(index, str);
                                paragraph = paragraph.getCursor().next();
                                index++;
                            }
                            Node lastRun = paragraph.getChild(ElementType.A2006_R, 0);
                            // A last paragraph with no run is left out of the map, unlike the
                            // earlier ones.
                            if (lastRun != null) {
                                String str2 = "";
                                for (; lastRun != paragraph.getCursor(); lastRun = lastRun.getCursor().next()) {
                                    TextNode2 piece = RunTextBlock.findTextNode(lastRun);
                                    if (piece != null && piece.getText() != null) {
                                        str2 = str2 + piece.getText();
                                    }
                                }
                                hashMap.put(index, str2);
                            }
                            // Only the first body placeholder is read; later shapes are ignored.
                            return hashMap;
                        }
                    }
                    // End of the shape tree reached; the loop stops after this shape.
                    if (shape.getCursor().next() == shapeTreeEnd) {
                        hasMore = 0;
                    }
                    shape = shape.getCursor().next();
                }
            }
        } catch (Exception e) {
            // Any exception, including a missing notes page, makes the result null.
            hashMap = null;
        }
        return hashMap;
    }

    /**
     * False whenever the lookup throws, which covers slides without a notes relationship.
     */
    public final boolean hasNotes(int i) {
        boolean z = false;
        try {
            z = ((Relationship) this.pptDocument.getPart(this.pptDocument.getSlidePath(i)).getRelationships().byType(RelationshipType.RELATIONSHIPS_NOTESSLIDE).toArray()[0]) != null;
        } catch (Exception e) {
        }
        return z;
    }

    /**
     * Leaves the session unusable: engine destroyed, executor shut down, references cleared.
     */
    public final void recycle() {
        this.renderer = null;
        this.pptContext = null;
        // The engine is destroyed before its reference is dropped, and the executor is shut down
        // before its reference is cleared.
        this.engine.destroy();
        this.engine = null;
        this.pptDocument = null;
        this.currentDoc = null;
        this.imageCache.shutdown();
        this.imageCache = null;
    }

    /**
     * Saves over the document's current file path.
     */
    public final boolean save() {
        // saveTo sets and clears the flag itself, so after a failed save it is already false even
        // though this branch leaves it alone.
        boolean saveTo;
        this.saveInProgress = true;
        // The path is the one set by the last openDocument, replaceDocument or successful saveTo.
        if (saveTo(this.pptDocument.getFilePath())) {
            this.saveInProgress = false;
            saveTo = true;
        } else {
            saveTo = false;
        }
        return saveTo;
    }
}
