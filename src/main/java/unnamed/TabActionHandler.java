package unnamed;

/** Types a tab into the text (TypeTextAction of "\t"). */
public final class TabActionHandler extends TextActionHandler
{
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		if (action.getClass().equals(TypeTextAction.class) && "\t".equals(((TypeTextAction) action).getText()) && getTextTool() != null)
			return new TypedTextEdit(getTextTool(), "\t");
		return null;
	}
}
