package unnamed;

/**
 * A span of characters in one story of a DocumentEditor, such as a header's text or a break
 * range that a loader reports.
 */
public class SectionRange extends CharRange {
    protected final Story section;

    public SectionRange(Story section, int start, int end) {
        super(start, end);
        this.section = section;
    }

    public final String getText() {
        return section.getText().substring(start, end);
    }
}
