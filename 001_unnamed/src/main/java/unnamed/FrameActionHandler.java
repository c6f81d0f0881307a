package unnamed;

public final class FrameActionHandler extends BaseActionHandler
{

    @Override
    public final SlideCommand createAction(ListLevelAction action)
    {
        NoteInsertCommand command = null;
        // Accepts NoteInsertAction and its subclasses; any other action leaves the result null.
        if (action instanceof NoteInsertAction)
        {
            NoteInsertAction input = (NoteInsertAction) action;
            if (input != null)
                command = new NoteInsertCommand(getManager().getOwner(), input.getFirst(), input.getSecond());
        }

        return command;
    }

}
