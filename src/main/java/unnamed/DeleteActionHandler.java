package unnamed;

/**
 * Deletes the selected text, or the character before the caret (after it for forward delete), as
 * the keyboard's delete keys do (DeleteRangeAction while the text tool has a selection; without
 * one, VideoActionHandler deletes the shape).
 */
public final class DeleteActionHandler extends TextActionHandler
{
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		if (action.getClass().equals(DeleteRangeAction.class) && getTextTool() != null && getTextTool().getTextSelection() != null)
			return new TypedTextEdit(getTextTool(), TypedTextEdit.DELETE, ((DeleteRangeAction) action).isBackward());
		return null;
	}
}
