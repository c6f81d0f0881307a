/*
 * Wraps a section's properties element and resolves its header and footer references into parts.
 * The constructor sorts every reference by its type (even, odd or first), looks up each part by id
 * in the parse context, and attaches the context's visitor and the slot type to it. The parse
 * methods later parse whichever parts were found: header references fill the *Parser fields, which
 * are used by parseEvenHeader and the other header methods, and footer references fill the *Writer
 * fields, which are used by the footer methods. All page, margin, grid and column getters forward
 * to a SectionPropertiesView over the same element.
 */
package unnamed;

import java.io.IOException;

public final class HeaderFooterWrapper extends HeaderFooterBase {
    /**
     * Used as the tag argument of every error log call in this class.
     */
    private static final String TAG = null;
    /**
     * Built once in the constructor and shared by every layout getter; nothing read through it is
     * cached here.
     */
    private SectionProperties wrapped = null;
    private SectionPropertiesElement source;
    @Deprecated
    private DocumentContext parseContext;
    /**
     * Parts from header references, one per type. A slot stays null when there is no reference of
     * that type or its id is missing, and a later reference of the same type replaces an earlier
     * one.
     */
    private FooterPart evenParser;
    private FooterPart oddParser;
    private FooterPart firstParser;
    /**
     * Parts from footer references, filled the same way as the header slots above.
     */
    private HeaderPart evenWriter;
    private HeaderPart oddWriter;
    private HeaderPart firstWriter;

    /**
     * The parse context must be non-null, because getVisitor is called on it during construction,
     * and all part resolution happens here rather than in the parse methods.
     */
    public HeaderFooterWrapper(SectionPropertiesElement source, DocumentContext parseContext) {
        this.source = source;
        this.parseContext = parseContext;
        this.wrapped = new SectionPropertiesView(source);
        final HeaderFooterReference[] headerReferences = this.source.getHeaderReferences();
        // One visitor is fetched and given to every header part, so they share it.
        ElementVisitor visitor = this.parseContext.getVisitor();
        HeaderFooterReference[] array;
        for (int length = (array = headerReferences).length, i = 0; i < length; ++i) {
            final HeaderFooterReference headerReference = array[i];
            // Type index 0 goes to EVEN, 1 to ODD and 2 to FIRST; any other index matches no case,
            // and that reference is ignored.
            final StringEnum type = headerReference.getType();
            // a reference without a type is treated like index 1 (ODD)
            switch ((type == null) ? 1 : type.index) {
                case 0: {
                    // continue moves to the next reference; if two EVEN references appear, only
                    // the last one resolved stays in evenParser.
                    this.evenParser = this.buildSectionParser(headerReference.getId(), visitor, BodyPart.HeaderFooterType.EVEN);
                    continue;
                }
                case 1: {
                    this.oddParser = this.buildSectionParser(headerReference.getId(), visitor, BodyPart.HeaderFooterType.ODD);
                    continue;
                }
                case 2: {
                    this.firstParser = this.buildSectionParser(headerReference.getId(), visitor, BodyPart.HeaderFooterType.FIRST);
                    continue;
                }
            }
        }
        // Footer references use the same index mapping, including null meaning ODD, but they go to
        // the *Writer fields.
        final HeaderFooterReference[] footerReferences = this.source.getFooterReferences();
        // A second visitor is fetched for the footer parts.
        ElementVisitor visitor2 = this.parseContext.getVisitor();
        HeaderFooterReference[] array2;
        for (int length2 = (array2 = footerReferences).length, j = 0; j < length2; ++j) {
            final HeaderFooterReference headerReference2 = array2[j];
            final StringEnum type2 = headerReference2.getType();
            switch ((type2 == null) ? 1 : type2.index) {
                case 0: {
                    this.evenWriter = this.buildSectionWriter(headerReference2.getId(), visitor2, BodyPart.HeaderFooterType.EVEN);
                    continue;
                }
                case 1: {
                    this.oddWriter = this.buildSectionWriter(headerReference2.getId(), visitor2, BodyPart.HeaderFooterType.ODD);
                    continue;
                }
                case 2: {
                    this.firstWriter = this.buildSectionWriter(headerReference2.getId(), visitor2, BodyPart.HeaderFooterType.FIRST);
                    continue;
                }
            }
        }
    }

    /**
     * Looks up the part by the reference's id string and casts it to FooterPart. It sets the
     * visitor and slot type before returning, so the part knows its slot before it is parsed. A
     * null reference or a null id value gives null, and the context is not queried.
     */
    private FooterPart buildSectionParser(MathValue reference, ElementVisitor visitor, BodyPart.HeaderFooterType type) {
        FooterPart part = null;
        final String s = (reference == null) ? null : reference.value();
        if (s != null) {
            part = (FooterPart)this.parseContext.getPart(s);
            part.setDocument(visitor);
            part.setHeaderFooterType(type);
        }
        return part;
    }

    /**
     * Works like buildSectionParser, but casts the looked-up part to HeaderPart. It is used for
     * footer references.
     */
    private HeaderPart buildSectionWriter(MathValue reference, ElementVisitor visitor, BodyPart.HeaderFooterType type) {
        HeaderPart part = null;
        final String s = (reference == null) ? null : reference.value();
        if (s != null) {
            part = (HeaderPart)this.parseContext.getPart(s);
            part.setDocument(visitor);
            part.setHeaderFooterType(type);
        }
        return part;
    }

    /**
     * This getter and all the other layout getters forward the call to the wrapped view on every
     * call.
     */
    @Override
    public final ColorSpec.ColorFormat getBorderColor() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getBorderColor();
    }

    @Override
    public final Long getPageWidth() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getPageWidth();
    }

    @Override
    public final Long getPageHeight() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getPageHeight();
    }

    /**
     * Does nothing when no EVEN header was resolved. An IOException is logged and swallowed, so a
     * caller can go on to parse the other parts, while other exceptions still propagate.
     */
    @Override
    public final void parseEvenHeader() {
        if (this.evenParser != null) {
            try {
                this.evenParser.parse();
            }
            catch (IOException e1) {
                cn.norvavio.base.log.Log.e(HeaderFooterWrapper.TAG, "IOException: ", (Throwable)e1);
            }
        }
    }

    /**
     * Same pattern for the ODD header part; a reference with no type also lands here.
     */
    @Override
    public final void parseOddHeader() {
        if (this.oddParser != null) {
            try {
                this.oddParser.parse();
            }
            catch (IOException e1) {
                cn.norvavio.base.log.Log.e(HeaderFooterWrapper.TAG, "IOException: ", (Throwable)e1);
            }
        }
    }

    /**
     * Same pattern for the FIRST header part.
     */
    @Override
    public final void parseFirstHeader() {
        if (this.firstParser != null) {
            try {
                this.firstParser.parse();
            }
            catch (IOException e1) {
                cn.norvavio.base.log.Log.e(HeaderFooterWrapper.TAG, "IOException: ", (Throwable)e1);
            }
        }
    }

    /**
     * Footer parsing uses the *Writer parts built from footer references, with the same logging
     * and swallowing of IOException as the header methods.
     */
    @Override
    public final void parseEvenFooter() {
        if (this.evenWriter != null) {
            try {
                this.evenWriter.parse();
            }
            catch (IOException e) {
                cn.norvavio.base.log.Log.e(HeaderFooterWrapper.TAG, "IOException: ", (Throwable)e);
            }
        }
    }

    /**
     * Parses the ODD footer part, if one was resolved.
     */
    @Override
    public final void parseOddFooter() {
        if (this.oddWriter != null) {
            try {
                this.oddWriter.parse();
            }
            catch (IOException e) {
                cn.norvavio.base.log.Log.e(HeaderFooterWrapper.TAG, "IOException: ", (Throwable)e);
            }
        }
    }

    /**
     * Parses the FIRST footer part, if one was resolved.
     */
    @Override
    public final void parseFirstFooter() {
        if (this.firstWriter != null) {
            try {
                this.firstWriter.parse();
            }
            catch (IOException e) {
                cn.norvavio.base.log.Log.e(HeaderFooterWrapper.TAG, "IOException: ", (Throwable)e);
            }
        }
    }

    @Override
    public final TextBorderStyle.BorderLineType getBorderLineType() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getBorderLineType();
    }

    @Override
    public final Long getMarginTop() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getMarginTop();
    }

    @Override
    public final SectionProperties.SectionStartType getSectionStartType() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getSectionStartType();
    }

    @Override
    public final SectionProperties.DocGridType getDocGridType() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getDocGridType();
    }

    @Override
    public final Long getMarginBottom() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getMarginBottom();
    }

    @Override
    public final Long getMarginLeft() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getMarginLeft();
    }

    @Override
    public final SectionProperties.PageOrientation getOrientation() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getOrientation();
    }

    @Override
    public final Long getMarginRight() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getMarginRight();
    }

    @Override
    public final Long getHeaderDistance() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getHeaderDistance();
    }

    @Override
    public final Long getFooterDistance() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getFooterDistance();
    }

    @Override
    public final Long getGutter() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getGutter();
    }

    @Override
    public final Long getColumnSpace() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getColumnSpace();
    }

    @Override
    public final Long getLineGrid() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getLineGrid();
    }

    @Override
    public final Long getPageStart() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getPageStart();
    }

    @Override
    public final ColumnSet getColumns() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getColumns();
    }

    /**
     * Boolean, not boolean, so the view can report the flag as null; the value is passed through
     * unchanged.
     */
    @Override
    public final Boolean isTitlePage() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.isTitlePage();
    }

    @Override
    public final Boolean isEvenOddHeaders() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.isEvenOddHeaders();
    }

    @Override
    public final SectionProperties.VerticalAlignment getVerticalAlignment() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getVerticalAlignment();
    }

    @Override
    public final Long getPageNumberStart() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getPageNumberStart();
    }

    @Override
    public final Long getLinesPerPage() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getLinesPerPage();
    }

    @Override
    public final Long getCharsPerLine() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getCharsPerLine();
    }

    @Override
    public final ColumnLayout getColumnLayout() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getColumnLayout();
    }

    @Override
    public final Long getPageSpacing() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getPageSpacing();
    }

    @Override
    public final Long getHeaderOffset() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getHeaderOffset();
    }

    @Override
    public final SectionProperties.SectionBreakType getSectionBreakType() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getSectionBreakType();
    }

    @Override
    public final Long getFooterOffset() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getFooterOffset();
    }

    @Override
    public final SectionProperties.PageNumberSeparator getPageNumberSeparator() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getPageNumberSeparator();
    }

    @Override
    public final Long getDocGridOffset() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.getDocGridOffset();
    }

    @Override
    public final Boolean isRtlGutter() {
        final SectionProperties wrapped = this.wrapped;
        return this.wrapped.isRtlGutter();
    }
}
