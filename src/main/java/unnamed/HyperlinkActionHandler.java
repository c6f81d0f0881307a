/*
 * Builds a PictureCopy of the owner's context document for exact CopyAction instances, unless the
 * owner is a TextSelectTool with a text selection.
 */
package unnamed;

public final class HyperlinkActionHandler extends TextActionHandler
{
	/**
	 * @param action
	 * @return null while a text selection exists
	 */
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		PictureCopy command = null;
		if (action.getClass().equals(CopyAction.class))
			if (getManager().getOwner() instanceof TextSelectTool && ((TextSelectTool) getManager().getOwner()).getTextSelection() != null)
				command = null;
			else
			{
				// The context document must be a ShapeNode for the cast.
				ShapeNode shapeNode = (ShapeNode) getManager().getOwner().getContext().getDocument();
				command = new PictureCopy(getManager().getOwner(), shapeNode);
			}

		return command;
	}
}
