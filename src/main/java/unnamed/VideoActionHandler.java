/*
 * Turns an exact DeleteRangeAction into a ShapeReposition of the owner's context document; when
 * the owner is a TextSelectTool holding a text selection, it returns null instead.
 */
package unnamed;

public final class VideoActionHandler extends TextActionHandler
{

	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		ShapeReposition command = null;
		if (action.getClass().equals(DeleteRangeAction.class))
			// nothing while a text selection exists
			if (getManager().getOwner() instanceof TextSelectTool && ((TextSelectTool) getManager().getOwner()).getTextSelection() != null)
				command = null;
			else
			{
				ShapeNode shapeNode = (ShapeNode) getManager().getOwner().getContext().getDocument();
				command = new ShapeReposition(getManager().getOwner(), shapeNode);
			}

		return command;
	}
}
