package unnamed;

/**
 * How a writer document is stored: plain text, a Word binary file, an OOXML file converted on
 * load, or a Word binary file with a password.
 */
public enum DocumentFileType {
    PLAIN_TEXT,
    BINARY_DOCUMENT,
    CONVERTED_DOCUMENT,
    PROTECTED_DOCUMENT
}
