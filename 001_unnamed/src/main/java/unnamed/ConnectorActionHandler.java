package unnamed;

public final class ConnectorActionHandler extends ActionHandler
{
    @Override
    public final SlideCommand createAction(ListLevelAction action)
    {
        // Exact class match only: a subclass of DeleteCharAction gets null.
        return action.getClass().equals(DeleteCharAction.class) ? new SlideUndoCommand(getManager().getOwner()) : null;
    }

}
