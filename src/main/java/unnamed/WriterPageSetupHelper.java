package unnamed;

/**
 * The page setup of a writer document's sections: reading one, and setting one page for the
 * whole document.
 */
public final class WriterPageSetupHelper {
    private final DocumentEditor document;

    public WriterPageSetupHelper(DocumentEditor document) {
        this.document = document;
    }

    /** The page of the section that holds position in the main text. */
    public final PageMargins getPageSetup(int position) {
        return document.getSectionPageSetup(position);
    }

    /** Gives every section of the main text the page margins, as one undoable step each. */
    public final void applyToAll(PageMargins margins) throws WriterModelException {
        SectionTable sections = document.getFirstSection().getSectionTable();
        if (sections.size() == 0) {
            document.setPageSetup(0, margins);
        }
        for (int i = 0; i < sections.size(); i++) {
            document.setPageSetup(sections.get(i).start, margins);
        }
    }
}
