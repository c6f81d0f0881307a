/*
 * Builds a ChartInsertCommand for exact ChartAction instances, sized from the action's rect, width
 * and height.
 */
package unnamed;

public final class ChartActionHandler extends DefaultActionHandler
{
	/**
	 * @param action
	 * @return
	 */
	@Override
	public final SlideCommand createAction(ListLevelAction action)
	{
		ChartInsertCommand command = null;
		if (action.getClass().equals(ChartAction.class))
		{
			ChartAction shapeAction = (ChartAction) action;
			// The owner's app shape must hold a SlideNode document for the cast.
			SlideNode slide = (SlideNode) getManager().getOwner().getApp().getShape().getDocument();
			if (slide != null)
				command = new ChartInsertCommand(getManager().getOwner(), slide, shapeAction.getRect(), shapeAction.getWidth(), shapeAction.getHeight());
		}
		return command;
	}
}
