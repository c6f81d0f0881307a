/*
 * Turns an exact SpacingAction into a SpacingCommand over the paragraphs that collectParagraphs
 * gathers from the owner, with the action's spacing value.
 */
package unnamed;

import java.util.ArrayList;

public final class ParagraphActionHandler extends TextActionHandler
{
	/**
	 * @param action
	 * @return
	 */
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		SpacingCommand command = null;
		if (action.getClass().equals(SpacingAction.class))
		{
			SpacingAction spacingAction = (SpacingAction) action;
			// The cast requires the registry owner to be a TextSelectTool; any other owner type
			// throws ClassCastException here.
			TextSelectTool owner = (TextSelectTool) getManager().getOwner();
			if (owner != null)
			{
				// Collect ParagraphNodes for SpacingCommand
				ArrayList<ParagraphNode> paragraphs = collectParagraphs(owner);

				command = new SpacingCommand(getManager().getOwner(), paragraphs, spacingAction.getSpacing());
			}
		}

		return command;
	}
}
