/*
 * Holds two public lists of composite commands: one for undo and one for redo.
 */
package unnamed;

import java.util.ArrayList;

public final class UndoStacks
{
	public ArrayList<CompositeCommand> undoStack = new ArrayList<CompositeCommand>();
	public ArrayList<CompositeCommand> redoStack = new ArrayList<CompositeCommand>();
}
