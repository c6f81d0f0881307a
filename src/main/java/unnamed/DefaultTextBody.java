package unnamed;

/**
 * Text body of the auto shape.
 */
public final class DefaultTextBody extends TextBase {
}
