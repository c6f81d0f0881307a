package unnamed;

public final class GroupActionHandler extends BaseActionHandler
{
    /**
     * @param action
     * @return
     */
    @Override
    public final SlideCommand createAction(ListLevelAction action)
    {
        NoteDeleteCommand command = null;
        // Accepts RemoveNoteCommand and subclasses; only the first value reaches the command.
        if (action instanceof RemoveNoteCommand)
        {
            RemoveNoteCommand input = (RemoveNoteCommand) action;
            if (input != null)
                command = new NoteDeleteCommand(getManager().getOwner(), input.getFirst());
        }

        return command;
    }
}
