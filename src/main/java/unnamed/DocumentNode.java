package unnamed;

/**
 * A node of the document tree that the layout reads: a run's text, a break, a field character,
 * a drawing, or a container of such nodes.
 */
public interface DocumentNode {
}
