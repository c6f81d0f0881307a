package unnamed;

/** Pastes text the caller took from the clipboard (PasteTextAction), as a table cell does. */
public final class ClipboardActionHandler extends TextActionHandler
{
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		if (!action.getClass().equals(PasteTextAction.class) || getTextTool() == null)
			return null;
		String text = ((PasteTextAction) action).getText();
		return text == null || text.length() == 0 ? null : new TypedTextEdit(getTextTool(), text);
	}
}
