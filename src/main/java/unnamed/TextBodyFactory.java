package unnamed;

/**
 * Makes the copy of a text body (p:txBody up to its end node) that a text command keeps for undo.
 */
public final class TextBodyFactory {

	private TextBodyFactory() {
	}

	public static TextRunList createBody(final Node body, final Node end) {
		return PoolManager.copyRange(body, end);
	}
}
