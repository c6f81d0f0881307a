package unnamed;

/**
 * The flags of the grid's editing state (ActivityRef's GridState.editState) that keep the
 * formula bar from opening a cell: a drag or a drawing object under way owns the grid.
 */
public final class EditLock {
	public static final int DRAGGING = 1;
	public static final int OBJECT_EDITING = 1 << 1;

	private EditLock() {
	}

	public static boolean isLocked(int flags) {
		return (flags & (DRAGGING | OBJECT_EDITING)) != 0;
	}
}
