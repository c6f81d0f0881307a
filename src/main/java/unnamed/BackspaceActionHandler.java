package unnamed;

/** Deletes the character before the caret (DeleteCharAction), as a composing input takes it back. */
public final class BackspaceActionHandler extends TextActionHandler
{
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		if (action.getClass().equals(DeleteCharAction.class) && getTextTool() != null)
			return new TypedTextEdit(getTextTool(), TypedTextEdit.DELETE, true);
		return null;
	}
}
