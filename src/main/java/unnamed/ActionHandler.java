package unnamed;

public class ActionHandler
{
	private ActionRegistry manager;
	/**
	 * Handlers start active. Only deactivate changes this flag, and it only clears it.
	 */
	private boolean active = true;

	/**
	 * @return the manager
	 */
	public final ActionRegistry getManager()
	{
		return manager;
	}

	/**
	 * @param manager the manager to set
	 */
	public final void setManager(ActionRegistry manager)
	{
		this.manager = manager;
	}

	/**
	 * @param action
	 * @return the command for the action, or null if this handler does not handle it
	 */
	public SlideCommand createAction(ListLevelAction action)
	{
		// Null means ActionRegistry.createActions leaves this handler out.
		return null;
	}

	public final void deactivate()
	{
		active = false;
	}

	public final boolean isActive()
	{
		return active;
	}

}
