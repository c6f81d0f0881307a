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
			return new TextEditCommand(tool, new NodeRange(caret));
		if (step && dy == 0)
		{
			// Counted in gaps between characters: the caret stands before character k, or after it in point mode.
			ShapeEditor editor = new ShapeEditor((ShapeNode) tool.getValue().getNode());
			int gap = editor.toIndex(caret) + (tool.isPointMode() ? 1 : 0);
			moved = editor.positionAt(Math.max(0, Math.min(editor.getText().length(), gap + dx)));
		}
		else
		{
			TextHitTester mapper = tool.getApp().getMapper();
			FloatRect bounds = mapper.toScreenRect(mapper.caretBounds(caret));
			// The caret's edge of its character; a point on a line's left edge lies outside the line.
			float x = bounds.getLeft() + (tool.isPointMode() ? bounds.getWidth() : 1) + (step ? 0 : dx);
			float y = bounds.getTop() + bounds.getHeight() / 2 + (step ? dy * bounds.getHeight() : dy);
			moved = mapper.offsetAt(new FloatPoint(x, y));
		}
		if (moved == null)
			return null;
		// Past a run's last character is no character: the caret goes after that character in point mode, as a tap puts it.
		boolean afterLast = !moved.isValid() && moved.getOffset() > 0;
		tool.setPointMode(afterLast);
		return new TextEditCommand(tool, new NodeRange(afterLast ? new NodePosition(moved.getNode(), moved.getOffset() - 1) : moved));
	}
}
