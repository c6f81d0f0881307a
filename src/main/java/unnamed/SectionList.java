package unnamed;

import java.util.ArrayList;

/**
 * The sections of a document's main story in text order; a story with no section table yet
 * counts as one section with the default setup.
 */
public class SectionList {
    private final ArrayList<SectionInfo> sections = new ArrayList<SectionInfo>();

    protected SectionList(DocumentEditor document) {
        Story body = document.getFirstSection();
        if (body == null) {
            return;
        }
        SectionTable table = body.getSectionTable();
        if (table.size() == 0) {
            sections.add(new SectionInfo(this, 0, document, table.newEntry()));
        }
        for (int i = 0; i < table.size(); i++) {
            sections.add(new SectionInfo(this, i, document, table.get(i)));
        }
    }

    public final int count() {
        return sections.size();
    }

    public final SectionInfo get(int index) {
        return sections.get(index);
    }

    /** Section index of the document as it stands now, or null when it has no such section. */
    public static SectionInfo findSection(DocumentEditor document, int index) {
        SectionList list = document.createSnapshot();
        return index >= 0 && index < list.count() ? list.get(index) : null;
    }
}
