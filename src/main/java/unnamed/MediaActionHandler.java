/*
 * Turns an exact CutAction into a CommandGroup that copies the owner's context document as a
 * picture and then repositions it; a TextSelectTool owner with a text selection gets null.
 */
package unnamed;

public final class MediaActionHandler extends TextActionHandler
{

	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		CommandGroup command = null;
		// Exact class match on CutAction.
		if (action.getClass().equals(CutAction.class))
			// nothing while a text selection exists
			if (getManager().getOwner() instanceof TextSelectTool && ((TextSelectTool) getManager().getOwner()).getTextSelection() != null)
				command = null;
			else
			{
				command = new CommandGroup(getManager().getOwner());
				ShapeNode shapeNode = (ShapeNode) getManager().getOwner().getContext().getDocument();
				// The copy is added before the reposition, so the group holds them in that order.
				command.add(new PictureCopy(getManager().getOwner(), shapeNode));
				command.add(new ShapeReposition(getManager().getOwner(), shapeNode));
			}
		return command;
	}

}
