package unnamed;

/**
 * An edit request sent to the editor (EditorView.handleEvent, CommandHandler.dispatch). The
 * action handlers turn it into slide commands by its class and its command name; after they run,
 * CommandHandler records on it whether the document changed and whether the change is kept in
 * the undo history.
 */
public class ListLevelAction {
	private String commandName;
	private boolean modified;
	private boolean persistent;

	public final void setName(String name) {
		this.commandName = name;
	}

	public final void setDescription(String description) {
		this.commandName = description;
	}

	public final String getCommandName() {
		return this.commandName;
	}

	public final void setModified(boolean modified) {
		this.modified = modified;
	}

	public final boolean isModifying() {
		return this.modified;
	}

	public final void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public final boolean isPersistent() {
		return this.persistent;
	}

	/** The document changed, but the change left no entry to keep in the undo history. */
	public final boolean isTransient() {
		return this.modified && !this.persistent;
	}
}
