package unnamed;

/**
 * This class acts as the base class for commands which can be executed and undone.
 */
public abstract class UndoableCommand
{
	int level;
	
	/**
	 * No-op defaults, so subclasses override only what they need.
	 */
	public void undo()
	{
		
	}
	
	public void execute()
	{
		
	}
}
