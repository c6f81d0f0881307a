package unnamed;

/**
 * A block-level node (a paragraph or a table) that may stand inside a tracked insertion or
 * deletion.
 */
public interface Revisable extends DocumentNode {
}
