package unnamed;

/**
 * A block-level node (a paragraph or a table) that may stand inside a protected range of the
 * document body.
 */
public interface Protectable extends DocumentNode {
}
