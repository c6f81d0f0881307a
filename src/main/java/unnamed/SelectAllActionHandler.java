package unnamed;

/**
 * Selects text in a text tool (SelectTextAction): the whole text of the shape, or the word at the
 * caret. A range's end is its last character.
 */
public final class SelectAllActionHandler extends TextActionHandler
{
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		if (!action.getClass().equals(SelectTextAction.class) || !(getManager().getOwner() instanceof TextSelectTool))
			return null;
		TextSelectTool tool = (TextSelectTool) getManager().getOwner();
		ShapeEditor editor = new ShapeEditor((ShapeNode) tool.getValue().getNode());
		String text = editor.getText();
		if (text.length() == 0)
			return null;
		int start = 0;
		int end = text.length() - 1;
		if (!((SelectTextAction) action).isSelectAll())
		{
			NodeRange range = tool.getTextSelection();
			int caret = range == null ? 0 : Math.min(text.length() - 1, editor.toIndex(range.getStart()));
			start = caret;
			end = caret;
			while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1)))
				start--;
			while (end < text.length() - 1 && Character.isLetterOrDigit(text.charAt(end + 1)))
				end++;
		}
		return new TextEditCommand(tool, new NodeRange(editor.positionAt(start), editor.positionAt(end)));
	}
}
