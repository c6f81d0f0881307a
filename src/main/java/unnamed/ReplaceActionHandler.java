package unnamed;

/**
 * Puts typed, composed or replacing text at the caret (TypeTextAction but for a tab or a
 * paragraph break, InsertTextAction, ReplaceTextAction).
 */
public final class ReplaceActionHandler extends TextActionHandler
{
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		String text = null;
		if (action.getClass().equals(TypeTextAction.class))
		{
			text = ((TypeTextAction) action).getText();
			if ("\t".equals(text) || "\r".equals(text))
				text = null;
		}
		else if (action.getClass().equals(InsertTextAction.class))
			text = ((InsertTextAction) action).getText();
		else if (action.getClass().equals(ReplaceTextAction.class))
			text = ((ReplaceTextAction) action).getText();
		if (text == null || getTextTool() == null)
			return null;
		return new TypedTextEdit(getTextTool(), text);
	}
}
