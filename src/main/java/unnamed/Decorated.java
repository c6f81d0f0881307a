package unnamed;

/**
 * A document tree node that carries its own formatting (a run, a field, a hyperlink), so it may
 * stand among a paragraph's or a field's children.
 */
public interface Decorated extends DocumentNode {
}
