package unnamed;

/**
 * Builds part names from their text.
 */
public final class FieldKeys {

    private FieldKeys() {
    }

    /** The key for a part name; "word/document.xml" and "/word/document.xml" give the same key. */
    public static FieldKey of(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("empty part name");
        }
        return new FieldKey(name);
    }
}
