package unnamed;

/** Pastes the clipboard's text at the caret (PasteAction in a text tool). */
public final class PasteActionHandler extends TextActionHandler
{
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		TextSelectTool tool = getTextTool();
		if (!action.getClass().equals(PasteAction.class) || tool == null)
			return null;
		String text = tool.getApp().getClipboardManager().getText();
		return text.length() == 0 ? null : new TypedTextEdit(tool, text);
	}
}
