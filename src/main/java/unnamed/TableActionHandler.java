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
        // Accepts NoteTextCommand and subclasses: the slide index and the new note text.
        if (action instanceof NoteTextCommand)
        {
            NoteTextCommand input = (NoteTextCommand) action; 
            if (input != null)
                command = new NoteEditCommand(getManager().getOwner(), input.getFirst(), input.getSecond());
        }

        return command;
    }
}
