/*
 * Groups child commands into one undoable step. Execute runs the children in list order and undo
 * runs them in reverse. A string-keyed property map carries extras such as a description.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class CompositeCommand extends AbstractCommand
{
	ArrayList<UndoableCommand> children = new ArrayList<UndoableCommand>();

	HashSet<Notifiable> listeners = new HashSet<Notifiable>();

	HashMap<String, Object> properties = new HashMap<String, Object>();
	
	public final int getChildCount()
	{
		return this.children.size();
	}

	public final ArrayList<UndoableCommand> getChildren()
	{
		// Returns the live list, so callers add children directly.
		return this.children;
	}

	public final void setProperty(String key, Object value)
	{
		this.properties.put(key, value);
	}

	@Override
	public final void undo()
	{
		// Undo children in reverse order
		for (int i = this.children.size() - 1; i >= 0; i--)
		{
			this.children.get(i).undo();
		}
	}

	@Override
	public final void execute()
	{
		for (UndoableCommand command : this.children)
		{
			command.execute();
		}
	}

	public final String getDescription()
	{
		// Null when no "description" property was set.
		return (String) this.getProperty("description");
	}

	public final Object getProperty(String key)
	{
		return this.properties.get(key);
	}
}
