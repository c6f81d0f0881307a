package unnamed;

/**
 * A node that may stand among the children of a field or a hyperlink: a run, a hyperlink or a
 * field.
 */
public interface Composite extends DocumentNode {
}
