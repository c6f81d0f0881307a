package unnamed;

/**
 * Kinds of package relationships. INTERNAL and EXTERNAL are target modes: whether a relationship
 * points at a part of the same package or at an outside resource. The others name what a
 * presentation relationship or part is, each with the relationship type URI it is written with.
 */
public enum RelationshipType {
    INTERNAL(null),
    EXTERNAL(null),
    RELATIONSHIPS_HYPERLINK("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink"),
    RELATIONSHIPS_SLIDE("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide"),
    RELATIONSHIPS_SLIDELAYOUT("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout"),
    RELATIONSHIPS_SLIDEMASTER("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster"),
    RELATIONSHIPS_NOTESSLIDE("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide"),
    RELATIONSHIPS_NOTESMASTER("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster"),
    RELATIONSHIPS_THEME("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme"),
    SLIDE("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide"),
    SLIDE_LAYOUT("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout"),
    NOTESLD("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide"),
    NOTEMASTER("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster"),
    THEME("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme"),
    HANDOUTMASTER("http://schemas.openxmlformats.org/officeDocument/2006/relationships/handoutMaster");

    private final String uri;

    RelationshipType(String uri) {
        this.uri = uri;
    }

    /** The relationship type URI; null for the two target modes. */
    public String getUri() {
        return uri;
    }

    /** The target mode as written in a relationships part: "Internal" or "External". */
    public String getModeName() {
        return this == EXTERNAL ? "External" : "Internal";
    }

    public static RelationshipType fromModeName(String mode) {
        return "External".equalsIgnoreCase(mode) ? EXTERNAL : INTERNAL;
    }
}
