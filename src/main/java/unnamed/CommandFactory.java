package unnamed;

/**
 * Makes the grid's commands by their number: 21 records a selection around an edit.
 */
public final class CommandFactory {
	public static final int SELECTION = 21;

	private CommandFactory() {
	}

	public static Object create(int id) {
		switch (id) {
			case SELECTION:
				return new SelectionCommand();
			default:
				throw new IllegalArgumentException("no command " + id);
		}
	}
}
