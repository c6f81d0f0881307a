package unnamed;

/**
 * Copies the selected text and deletes it (CutAction while the text tool has a range; without a
 * text selection MediaActionHandler cuts the shape).
 */
public final class CutActionHandler extends TextActionHandler
{
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		TextSelectTool tool = getTextTool();
		if (!action.getClass().equals(CutAction.class) || tool == null || tool.getTextSelection() == null || !tool.getTextSelection().isRange())
			return null;
		CommandGroup command = new CommandGroup(tool);
		command.add(new PictureCommand(tool));
		command.add(new TypedTextEdit(tool, TypedTextEdit.DELETE));
		return command;
	}
}
