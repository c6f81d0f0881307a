package unnamed;

/**
 * Marks the writer's helpers that follow a changing value: the read-mode seek bar's position,
 * the editor's zoom and its layout bounds. No caller uses a member through this type.
 */
public interface ValueChangeListener {
}
