package unnamed;

/**
 * Relationship types of the package parts that the diagram loader follows.
 */
public enum OpcConstants {
    DIAGRAM_LAYOUT("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout");

    private final String value;

    OpcConstants(String value) {
        this.value = value;
    }

    /** The relationship type URI as written in a relationships part. */
    public String getValue() {
        return value;
    }
}
