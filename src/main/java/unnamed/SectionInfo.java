package unnamed;

/**
 * One section of a SectionList: its place in the list and its headers (the odd styles) and
 * footers (the even styles).
 */
public final class SectionInfo {
    private final SectionList sectionList;
    private final int index;
    private final DocumentEditor document;
    private final SectionTable.SectionEntry entry;

    SectionInfo(SectionList sectionList, int index, DocumentEditor document, SectionTable.SectionEntry entry) {
        this.sectionList = sectionList;
        this.index = index;
        this.document = document;
        this.entry = entry;
    }

    public final int getIndex() {
        return index;
    }

    public final SectionList getSectionList() {
        return sectionList;
    }

    public final StyleTableSet getOddStyles() {
        return new StyleTableSet(document, entry, true);
    }

    public final StyleTableSet getEvenStyles() {
        return new StyleTableSet(document, entry, false);
    }
}
