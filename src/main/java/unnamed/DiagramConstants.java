package unnamed;

/**
 * The two relationship types that DocumentBodyHandler looks for beside the diagram layouts. No file
 * names their values; these are the diagram data and diagram colours types that a diagram's
 * layout part comes with, a guess.
 */
public enum DiagramConstants {
    FIRST_TYPE("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData"),
    SECOND_TYPE("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors");

    private final String value;

    DiagramConstants(String value) {
        this.value = value;
    }

    /** The relationship type URI as written in a relationships part. */
    public String getValue() {
        return value;
    }
}
