package unnamed;

/** Splits the paragraph at the caret (TypeTextAction of "\r"). */
public final class LineBreakActionHandler extends TextActionHandler
{
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		if (action.getClass().equals(TypeTextAction.class) && "\r".equals(((TypeTextAction) action).getText()) && getTextTool() != null)
			return new TypedTextEdit(getTextTool(), "\r");
		return null;
	}
}
