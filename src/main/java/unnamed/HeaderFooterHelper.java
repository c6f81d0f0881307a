package unnamed;

/**
 * Reads the headers and footers of a writer document's sections from its header story (slot 2).
 */
public final class HeaderFooterHelper {
    private final DocumentEditor document;

    public HeaderFooterHelper(DocumentEditor document) {
        this.document = document;
    }

    /** The header's text without its closing paragraph marks; "" when the section has none. */
    public final String getHeaderText(int sectionIndex, HeaderFooterKind kind) {
        return text(ParagraphOps.getHeaderRange(document.getOrCreateSection(2), entry(sectionIndex), kind));
    }

    public final String getFooterText(int sectionIndex, HeaderFooterKind kind) {
        return text(ParagraphOps.getFooterRange(document.getOrCreateSection(2), entry(sectionIndex), kind));
    }

    private SectionTable.SectionEntry entry(int sectionIndex) {
        SectionTable.SectionEntry entry = document.getFirstSection().getSectionTable().newEntry();
        entry.headerIndex = sectionIndex;
        entry.headerContext = document.getOrCreateSection(2).getHeaderContext();
        return entry;
    }

    private static String text(SectionRange range) {
        String text = range.getText();
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\r') {
            end--;
        }
        return text.substring(0, end);
    }
}
