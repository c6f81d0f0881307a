package unnamed;

/**
 * Moves the selected shape by the offset of a plain drag (MoveCaretAction), unless the owner is a
 * text tool with a text selection: then the offset moves the caret (SlideNavActionHandler).
 */
public final class ShapeFrameActionHandler extends ActionHandler
{
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		ShapeMoveCommand command = null;
		if (action.getClass().equals(MoveCaretAction.class))
		{
			CommandHandler owner = getManager().getOwner();
			if (owner instanceof TextSelectTool && ((TextSelectTool) owner).getTextSelection() != null)
				return null;
			if (owner.getContext() != null && owner.getContext().getDocument() instanceof ShapeNode)
			{
				MoveCaretAction move = (MoveCaretAction) action;
				command = new ShapeMoveCommand(owner, (ShapeNode) owner.getContext().getDocument(), move.getDx(), move.getDy());
			}
		}
		return command;
	}
}
