package unnamed;

/**
 * Paragraph-level operations on a DocumentEditor's stories, used when a load is finished: binding
 * sections to their headers and footers and keeping each header or footer closed by a paragraph
 * mark.
 */
public final class ParagraphOps {
    private ParagraphOps() {
    }

    /**
     * A selection inside one story that can be moved and can have a paragraph mark typed into it.
     */
    public static final class RangeRef extends SectionRange {
        RangeRef(Story section, int start, int end) {
            super(section, start, end);
        }

        public final void select(int start, int end) {
            this.start = start;
            this.end = end;
        }

        /** Replaces the selection with a paragraph mark; the caret then stands after it. */
        public final void insertParagraph() {
            if (end > start) {
                section.delete(start, end);
            }
            section.insert(start, "\r");
            section.getHeaderContext().shift(start, 1 - (end - start));
            start++;
            end = start;
        }
    }

    public static void bindHeaderContext(SectionTable.SectionEntry entry, HeaderContext context) {
        entry.headerContext = context;
    }

    /** Whether any section has a header or footer with text in the header story. */
    public static boolean hasHeaderFooters(SectionTable sections, Story headers) {
        HeaderContext context = headers.getHeaderContext();
        for (int section = 0; section < context.getSectionCount(); section++) {
            for (int story = 0; story < HeaderContext.STORIES_PER_SECTION; story++) {
                CharRange range = context.getStory(section, story);
                if (range != null && range.getLength() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static RangeRef getHeaderRange(Story headers, SectionTable.SectionEntry entry, HeaderFooterKind kind) {
        return storyRange(headers, entry, kind == HeaderFooterKind.HeaderFooterEvenPages ? 0
                : kind == HeaderFooterKind.HeaderFooterPrimary ? 1 : 4);
    }

    public static RangeRef getFooterRange(Story headers, SectionTable.SectionEntry entry, HeaderFooterKind kind) {
        return storyRange(headers, entry, kind == HeaderFooterKind.HeaderFooterEvenPages ? 2
                : kind == HeaderFooterKind.HeaderFooterPrimary ? 3 : 5);
    }

    /** An empty range at the start of the header story when the section has no such story. */
    private static RangeRef storyRange(Story headers, SectionTable.SectionEntry entry, int story) {
        HeaderContext context = entry.headerContext != null ? entry.headerContext : headers.getHeaderContext();
        CharRange range = context.getStory(Math.max(entry.headerIndex, 0), story);
        if (range == null) {
            return new RangeRef(headers, 0, 0);
        }
        int end = Math.min(range.getEnd(), headers.getLength());
        return new RangeRef(headers, Math.min(range.getStart(), end), end);
    }

    /**
     * Drops the spaces and tabs that end the range, then closes it with a paragraph mark when its
     * last character is not one.
     */
    public static void trimRange(Story headers, RangeRef range) {
        String text = headers.getText();
        int end = range.getEnd();
        while (end > range.getStart() && (text.charAt(end - 1) == ' ' || text.charAt(end - 1) == '\t')) {
            end--;
        }
        if (end < range.getEnd()) {
            headers.delete(end, range.getEnd());
            headers.getHeaderContext().shift(range.getEnd(), end - range.getEnd());
        }
        range.select(range.getStart(), end);
        if (end == range.getStart() || headers.getText().charAt(end - 1) != '\r') {
            range.select(end, end);
            range.insertParagraph();
        }
    }
}
