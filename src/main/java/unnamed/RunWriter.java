/*
 * Handles "r" run elements. The first start lazily builds the child handlers for run content,
 * registers each with the reader, and adds a RunProperties handler that passes the run's
 * properties to the same children. After that, each start pushes any stored tracked changes to the
 * children that accept extents, and each end clears the run properties held by the children.
 * setHeaderPart and setFooterPart should be called before the first start so that their changes
 * reach every child.
 */
package unnamed;

public final class RunWriter extends TagHandler {
    private static final String TAG = null;
    /**
     * Handlers that receive run properties, in eleven fixed slots. A slot can be null, for example
     * the DeleteTextHandler slot when no footer change was set at the first start.
     */
    private ContentBinder[] children;
    private DeleteTextHandler frameWriter;
    @Deprecated
    private DocumentContext part;
    private DocumentType options;
    /**
     * Reused for every run; runWrapper wraps this buffer and is what the visitor receives.
     */
    private Run runBuffer = new Run();
    private IntegerAttributes runWrapper = new IntegerAttributes(this.runBuffer);
    private RunProperties runProperties = null;
    private Text textWriter = null;
    private BrHandler breakWriter = null;
    private Tab tabWriter = null;
    private SoftHyphen softHyphenWriter = null;
    private DrawingHandler fieldCharWriter = null;
    private PictHandler objectWriter = null;
    private FieldCharHandler fieldRefWriter = null;
    private InstrTextHandler drawingWriter = null;
    private CommentReferenceHandler smartTagWriter = null;
    private Symbol symbolWriter = null;
    private AnnotationRefHandler structuredTagWriter = null;
    /**
     * The five handlers that receive tracked changes in applyParts. Built once on the first start,
     * it may hold a null DeleteTextHandler slot.
     */
    private ShapeExtentListener[] childWriters = null;
    /**
     * Set after the first start so that handlers are built and registered with the reader only
     * once per RunWriter.
     */
    private boolean written = false;
    private ElementVisitor context = null;
    /**
     * Tracked changes pushed to children on each start; once assigned, neither is cleared here.
     */
    private TrackedChange headerPart = null;
    private TrackedChange footerPart = null;

    public RunWriter(ElementVisitor redlineWriter, DocumentContext documentRelations, DocumentType documentWriter) {
        this.context = redlineWriter;
        this.part = documentRelations;
        this.options = documentWriter;
    }

    /**
     * Each ensure method creates its handler only while the field is still null, so repeated calls
     * during the first start reuse one instance.
     */
    private void ensureTextWriter() {
        if (this.textWriter == null) {
            this.textWriter = new Text(this.context, this.options);
        }
    }

    private void ensureBreakWriter() {
        if (this.breakWriter == null) {
            this.breakWriter = new BrHandler(this.context, this.options);
        }
    }

    private void ensureTabWriter() {
        if (this.tabWriter == null) {
            this.tabWriter = new Tab(this.context, this.options);
        }
    }

    private void ensureFieldCharWriter() {
        if (this.fieldCharWriter == null) {
            this.fieldCharWriter = new DrawingHandler(this.context, this.part, this.options);
        }
    }

    private void ensureObjectWriter() {
        if (this.objectWriter == null) {
            this.objectWriter = new PictHandler(this.context, this.part, this.options);
        }
    }

    private void ensureFieldRefWriter() {
        if (this.fieldRefWriter == null) {
            this.fieldRefWriter = new FieldCharHandler(this.context, this.options);
        }
    }

    private void ensureDrawingWriter() {
        if (this.drawingWriter == null) {
            this.drawingWriter = new InstrTextHandler(this.context, this.options);
        }
    }

    private void ensureSmartTagWriter() {
        if (this.smartTagWriter == null) {
            this.smartTagWriter = new CommentReferenceHandler(this.context, this.options);
        }
    }

    private void ensureStructuredTagWriter() {
        if (this.structuredTagWriter == null) {
            this.structuredTagWriter = new AnnotationRefHandler(this.context, this.options);
        }
    }

    /**
     * The DeleteTextHandler takes the footer change current at its creation; a later footer change
     * reaches it only through setEffectExtent in applyParts.
     */
    private void ensureFrameWriter() {
        if (this.frameWriter == null) {
            this.frameWriter = new DeleteTextHandler(this.context, this.options, this.footerPart);
        }
    }

    @Override
    public final void handleStart(StreamReader elementStack) {
        if (!this.written) {
            ensureTextWriter();
            ensureBreakWriter();
            ensureTabWriter();
            ensureFieldCharWriter();
            ensureObjectWriter();
            ensureFieldRefWriter();
            ensureDrawingWriter();
            // The DeleteTextHandler is created and registered only when a footer change is already
            // set at the first start; setting one later leaves the slot null for the life of this
            // writer.
            if (this.footerPart != null) {
                ensureFrameWriter();
            }
            ensureSmartTagWriter();
            ensureStructuredTagWriter();
            if (this.softHyphenWriter == null) {
                this.softHyphenWriter = new SoftHyphen(this.context, this.options);
            }
            // RunProperties gets this array itself, so the slot order here is the order in which
            // children receive properties.
            this.children = new ContentBinder[]{this.textWriter, this.breakWriter, this.tabWriter, this.softHyphenWriter, this.fieldCharWriter, this.objectWriter, this.fieldRefWriter, this.drawingWriter, this.frameWriter, this.smartTagWriter, this.structuredTagWriter};
            // Registered with the reader under rPr so the run's properties reach the children
            // through setContent.
            this.runProperties = new RunProperties(this.children);
            RunProperties runProperties = this.runProperties;
            elementStack.registerHandler(this.runProperties.tagName(), this.runProperties);
            ensureTextWriter();
            ensureBreakWriter();
            ensureTabWriter();
            ensureFieldCharWriter();
            ensureObjectWriter();
            if (this.footerPart != null) {
                ensureFrameWriter();
            }
            this.childWriters = new ShapeExtentListener[]{this.textWriter, this.breakWriter, this.fieldCharWriter, this.objectWriter, this.frameWriter};
            ensureTextWriter();
            elementStack.registerHandler(this.textWriter.tagName(), this.textWriter);
            if (this.symbolWriter == null) {
                this.symbolWriter = new Symbol(this.context, this.options);
            }
            Symbol symbol = this.symbolWriter;
            elementStack.registerHandler(this.symbolWriter.tagName(), this.symbolWriter);
            ensureBreakWriter();
            BrHandler brHandler = this.breakWriter;
            elementStack.registerHandler(this.breakWriter.tagName(), this.breakWriter);
            ensureTabWriter();
            Tab tab = this.tabWriter;
            elementStack.registerHandler(this.tabWriter.tagName(), this.tabWriter);
            if (this.softHyphenWriter == null) {
                this.softHyphenWriter = new SoftHyphen(this.context, this.options);
            }
            SoftHyphen softHyphen = this.softHyphenWriter;
            elementStack.registerHandler(this.softHyphenWriter.tagName(), this.softHyphenWriter);
            ensureFieldCharWriter();
            DrawingHandler drawingHandler = this.fieldCharWriter;
            elementStack.registerHandler(this.fieldCharWriter.tagName(), this.fieldCharWriter);
            ensureObjectWriter();
            PictHandler pictHandler = this.objectWriter;
            elementStack.registerHandler(this.objectWriter.tagName(), this.objectWriter);
            // The picture handler is also bound to the AlternateContent fallback path and to
            // "object" elements, so all three forms go to the same PictHandler.
            elementStack.registerHandler("AlternateContent/Fallback/" + this.objectWriter.tagName(), this.objectWriter);
            elementStack.registerHandler("object", this.objectWriter);
            ensureFieldRefWriter();
            FieldCharHandler fieldCharHandler = this.fieldRefWriter;
            elementStack.registerHandler(this.fieldRefWriter.tagName(), this.fieldRefWriter);
            ensureDrawingWriter();
            InstrTextHandler instrTextHandler = this.drawingWriter;
            elementStack.registerHandler(this.drawingWriter.tagName(), this.drawingWriter);
            ensureSmartTagWriter();
            CommentReferenceHandler commentReferenceHandler = this.smartTagWriter;
            elementStack.registerHandler(this.smartTagWriter.tagName(), this.smartTagWriter);
            ensureStructuredTagWriter();
            AnnotationRefHandler annotationRefHandler = this.structuredTagWriter;
            elementStack.registerHandler(this.structuredTagWriter.tagName(), this.structuredTagWriter);
            if (this.footerPart != null) {
                ensureFrameWriter();
                DeleteTextHandler deleteTextHandler = this.frameWriter;
                elementStack.registerHandler(this.frameWriter.tagName(), this.frameWriter);
            }
            // Reading the run element into runBuffer and passing runWrapper to the visitor happen
            // only inside this first-start block.
            this.written = true;
            XmlNode elementStartItem = elementStack.currentElement();
            this.runBuffer.accept(elementStartItem);
            this.runWrapper.sourceItem = this.runBuffer;
            this.context.visit(this.runWrapper, this.options);
        }
        // Runs on every start, after the first-start block has built childWriters, which
        // applyParts reads.
        applyParts();
    }

    /**
     * Pushes headerPart through setExtent and footerPart through setEffectExtent to each non-null
     * child in childWriters; with neither set it does nothing. Text drops its header change after
     * using it once, so this push at each run start hands the change back to it.
     */
    private void applyParts() {
        if (this.footerPart != null || this.headerPart != null) {
            int length = this.childWriters.length;
            for (int i = 0; i < length; i++) {
                ShapeExtentListener shapeExtentListener = this.childWriters[i];
                if (shapeExtentListener != null) {
                    if (this.headerPart != null) {
                        shapeExtentListener.setExtent(this.headerPart);
                    }
                    if (this.footerPart != null) {
                        shapeExtentListener.setEffectExtent(this.footerPart);
                    }
                }
            }
        }
    }

    /**
     * The argument must not be null, since isInsertion is called on it. Set it before a run starts
     * for it to reach the children on that start.
     */
    public final void setHeaderPart(TrackedChange trackedChange) {
        trackedChange.isInsertion();
        this.headerPart = trackedChange;
    }

    /**
     * The argument must not be null, for the same reason. Set it before the first start so that
     * the DeleteTextHandler is created and registered.
     */
    public final void setFooterPart(TrackedChange trackedChange) {
        trackedChange.isDeletion();
        this.footerPart = trackedChange;
    }

    @Override
    public final void handleEnd(StreamReader elementStack) {
        // Requires children from an earlier start. Clearing each child's properties stops one
        // run's rPr from applying to the content of the next run.
        elementStack.currentElement().finish();
        int length = this.children.length;
        for (int i = 0; i < length; i++) {
            if (this.children[i] != null) {
                this.children[i].clearContent();
            }
        }
    }

    @Override
    public final String tagName() {
        return "r";
    }
}
