package unnamed;

public final class FrameActionHandler extends BaseActionHandler
{

    @Override
    public final SlideCommand createAction(ListLevelAction action)
    {
        NoteInsertCommand command = null;
        // Accepts AddNoteCommand and its subclasses; any other action leaves the result null.
        if (action instanceof AddNoteCommand)
        {
            AddNoteCommand input = (AddNoteCommand) action;
            if (input != null)
                command = new NoteInsertCommand(getManager().getOwner(), input.getFirst(), input.getSecond());
        }

        return command;
    }

}
