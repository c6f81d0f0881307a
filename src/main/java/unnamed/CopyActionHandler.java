package unnamed;

/**
 * Copies the selected text (CopyAction while the text tool has a range; without a text selection
 * HyperlinkActionHandler copies the shape).
 */
public final class CopyActionHandler extends TextActionHandler
{
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		if (action.getClass().equals(CopyAction.class) && getTextTool() != null && getTextTool().getTextSelection() != null
				&& getTextTool().getTextSelection().isRange())
			return new PictureCommand(getTextTool());
		return null;
	}
}
