package unnamed;

/**
 * An action of the editor that a toolbar item, a panel or a key runs. The item asks the
 * command's state to enable, select or hide its view.
 */
public abstract class Command {

	public abstract void execute();

	public boolean isEnabled() {
		return true;
	}

	public boolean canExecute() {
		return isEnabled();
	}

	/** For a toggle such as bold: whether it is on for the selection. */
	public boolean isSelected() {
		return false;
	}

	/** Whether the command applies at all, for instance to what is selected. */
	public boolean isAvailable() {
		return isEnabled();
	}
}
