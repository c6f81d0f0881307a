package unnamed;

/**
 * A section's headers, or its footers: one story range for each kind (even pages, first page,
 * the other pages), read from the document's header story.
 */
public final class StyleTableSet {

    /** One header or footer of the section. */
    public static final class Style {
        private final HeaderFooterRange range;

        Style(HeaderFooterRange range) {
            this.range = range;
        }

        public final HeaderFooterRange getRange() {
            return range;
        }
    }

    private final DocumentEditor document;
    private final SectionTable.SectionEntry entry;
    private final boolean headers;

    StyleTableSet(DocumentEditor document, SectionTable.SectionEntry entry, boolean headers) {
        this.document = document;
        this.entry = entry;
        this.headers = headers;
    }

    /** A document with no header story has an empty range for every kind. */
    public final Style getStyle(HeaderFooterKind kind) {
        Story story = document.getSection(2);
        if (story == null) {
            return new Style(new HeaderFooterRange(0, 0));
        }
        CharRange range = headers ? ParagraphOps.getHeaderRange(story, entry, kind)
                : ParagraphOps.getFooterRange(story, entry, kind);
        return new Style(new HeaderFooterRange(range.getStart(), range.getEnd()));
    }
}
