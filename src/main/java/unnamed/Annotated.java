package unnamed;

/**
 * A node that may stand among a paragraph's children: a run, a hyperlink, a field, a tracked
 * change, a bookmark start or a range marker.
 */
public interface Annotated extends DocumentNode {
}
