package unnamed;

public final class ConnectorActionHandler extends ActionHandler
{
    @Override
    public final SlideCommand createAction(ListLevelAction action)
    {
        // Exact class match only: a subclass of UndoAction gets null.
        return action.getClass().equals(UndoAction.class) ? new SlideUndoCommand(getManager().getOwner()) : null;
    }

}
