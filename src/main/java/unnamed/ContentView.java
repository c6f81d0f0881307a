/*
 * Presents a Paragraph element as content. It caches the paragraph properties and a typed child
 * list built from the paragraph's XML children, reports the break character, exposes rsids, and
 * hands numbering parsing to the numbering part of the owning DocxDocument. The DocumentContext
 * given at construction goes to the child wrappers that take one. It is also used to find that
 * document, stepping up from a header, footer or WordMlExtensionPart to its package.
 */
package unnamed;

import java.util.ArrayList;

public final class ContentView extends ContentBase {

    public Paragraph paragraph;
    /**
     * cachedStyle, cachedChildren and cachedProperties start null and are filled on first use.
     * Because they are public, code outside this class can also replace them.
     */
    public ParagraphPropertiesElement cachedStyle;
    public Annotated[] cachedChildren;
    @Deprecated
    public DocumentContext format;
    public DocxDocument cachedProperties;

    public ContentView(Paragraph paragraph, DocumentContext format) {

        this.paragraph = paragraph;
        this.cachedStyle = null;
        this.cachedChildren = null;
        this.format = format;
        this.cachedProperties = null;
    }

    @Override
    public final ParagraphPropertiesElement getPPr() {
        ParagraphPropertiesElement style;
        // A paragraph with no properties returns null here, so the lookup is repeated on every
        // call instead of being cached.
        if (this.cachedStyle != null) {
            style = this.cachedStyle;
        } else {
            this.cachedStyle = this.paragraph.getPPr();
            style = this.cachedStyle;
        }
        return style;
    }

    @Override
    public final char getBreakChar() {
        // Reads the paragraph's properties directly rather than through getPPr. Section properties
        // select form feed '\f' as the break; otherwise the break is carriage return '\r'.
        ParagraphPropertiesElement properties = this.paragraph.getPPr();
        return properties != null && properties.getSectPr() != null ? '\f' : '\r';
    }

    @Override
    public final Annotated[] getChildren() {
        Annotated[] children;
        if (this.cachedChildren != null) {
            children = this.cachedChildren;
        } else {
            DocumentContext context = this.format;
            XmlElement[] elements = this.paragraph.childElements();
            int length = elements.length;
            ArrayList list = new ArrayList(length);
            // Child elements of any kind not matched below are dropped, so the result can be
            // shorter than the paragraph's child count. The remaining children keep their order.
            for (int i = 0; i < length; ++i) {
                XmlElement element = elements[i];
                if (element instanceof Run) {
                    list.add(new ParagraphContents((Run) element, this.format));
                } else if (element instanceof HyperlinkElement) {
                    list.add(new Hyperlink((HyperlinkElement) element, this.format));
                } else if (element instanceof SimpleField) {
                    list.add(new GroupProperties((SimpleField) element, this.format));
                } else if (element instanceof TrackedChange) {
                    list.add(new GroupShapeWrapper((TrackedChange) element, this.format));
                } else if (element instanceof BookmarkStart) {
                    // Bookmark starts and range start markers are wrapped without the context.
                    list.add(new ExtentWrapper((BookmarkStart) element));
                } else if (element instanceof RangeStartMarker) {
                    list.add(new PictureBounds((RangeStartMarker) element));
                }
            }
            this.cachedChildren = new Annotated[list.size()];
            list.toArray(this.cachedChildren);
            children = this.cachedChildren;
        }
        return children;
    }

    @Override
    public final RsidBase getRsids() {
        return new IntegerSettings(this.paragraph);
    }

    private NumberingPart getProperties() {
        // Only a DocxDocument is cached. If the context, or its package, is some other type,
        // cachedProperties stays null and this check runs again on each call.
        if (this.cachedProperties == null) {
            DocumentContext context = this.format;
            if (this.format instanceof FooterPart || this.format instanceof HeaderPart || this.format instanceof WordMlExtensionPart) {
                context = this.format.getPackage();
            }
            if (context instanceof DocxDocument) {
                this.cachedProperties = (DocxDocument) context;
            }
        }
        return this.cachedProperties == null ? null : this.cachedProperties.getNumbering();
    }

    @Override
    public final boolean isParsed() {
        NumberingPart numbering = this.getProperties();
        // When no numbering can be reached, there is nothing to parse, so the content counts as
        // parsed.
        return numbering == null ? true : numbering.isParsed();
    }

    @Override
    public final void parse() {
        NumberingPart numbering = this.getProperties();
        if (numbering != null) {
            numbering.parse();
        }
    }
}
