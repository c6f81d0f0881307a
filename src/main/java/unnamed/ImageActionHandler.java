package unnamed;

public final class ImageActionHandler extends ActionHandler
{
    /**
     * @param action
     * @return
     */
    @Override
    public final SlideCommand createAction(ListLevelAction action)
    {
        // Exact class match only: a subclass of RedoAction gets null.
        return action.getClass().equals(RedoAction.class) ? new SlideRedoCommand(getManager().getOwner()) : null;
    }

}
