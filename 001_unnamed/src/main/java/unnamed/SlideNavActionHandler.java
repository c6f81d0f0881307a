package unnamed;

/**
 * Moves the caret of a text tool (MoveCaretAction): the arrow keys step a character left or right
 * or a line up or down, and a longer offset (a dragged caret) moves it by that distance on the
 * screen. A range collapses to its start or end first.
 */
public final class SlideNavActionHandler extends TextActionHandler
{
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		if (!action.getClass().equals(MoveCaretAction.class) || !(getManager().getOwner() instanceof TextSelectTool))
			return null;
		TextSelectTool tool = (TextSelectTool) getManager().getOwner();
		NodeRange range = tool.getTextSelection();
		if (range == null)
			return null;
		MoveCaretAction move = (MoveCaretAction) action;
		int dx = move.getDx();
		int dy = move.getDy();
		NodePosition caret = dx > 0 || dy > 0 ? range.getEnd() : range.getStart();
		NodePosition moved;
		boolean step = Math.abs(dx) <= 1 && Math.abs(dy) <= 1;
		if (step && dy == 0 && range.isRange())
			moved = caret;
		else if (step && dy == 0)
		{
			ShapeEditor editor = new ShapeEditor((ShapeNode) tool.getValue().getNode());
			int index = Math.max(0, Math.min(editor.getText().length(), editor.toIndex(caret) + dx));
			moved = editor.positionAt(index);
		}
		else
		{
			TextHitTester mapper = tool.getApp().getMapper();
			FloatRect bounds = mapper.toScreenRect(mapper.caretBounds(caret));
			float x = bounds.getLeft() + (step ? 0 : dx);
			float y = bounds.getTop() + bounds.getHeight() / 2 + (step ? dy * bounds.getHeight() : dy);
			moved = mapper.offsetAt(new FloatPoint(x, y));
		}
		return moved == null ? null : new TextEditCommand(tool, new NodeRange(moved));
	}
}
