package unnamed;

/** Makes the command that puts the preset shape picked in Insert > Shape on the slide. */
public final class PresetShapeActionHandler extends DefaultActionHandler
{
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		if (!action.getClass().equals(InsertShapeCommand.class))
			return null;
		SlideNode slide = (SlideNode) getManager().getOwner().getApp().getShape().getDocument();
		return slide == null ? null : new PresetShapeInsertCommand(getManager().getOwner(), slide, (InsertShapeCommand) action);
	}
}
