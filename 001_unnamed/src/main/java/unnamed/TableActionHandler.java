package unnamed;

public final class TableActionHandler extends BaseActionHandler
{
	 /**
     * @param action
     * @return
     */
    @Override
    public final SlideCommand createAction(ListLevelAction action)
    {
        NoteEditCommand command = null;
        // Accepts NoteEditAction and subclasses; the first and third values are passed, the second
        // is not.
        if (action instanceof NoteEditAction)
        {
            NoteEditAction input = (NoteEditAction) action; 
            if (input != null)
                command = new NoteEditCommand(getManager().getOwner(), input.getFirst(), input.getThird());
        }

        return command;
    }
}
