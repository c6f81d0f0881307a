package unnamed;

/**
 * Base of the text bodies of shapes. Its one subclass, DefaultTextBody, and its callers use no
 * member of it.
 */
public class TextBase {
}
