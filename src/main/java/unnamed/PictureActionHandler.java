/*
 * Maps an edit-note action to a command that sets note text for the manager's owner; any other
 * action gives null, so the result is null unless that type matched.
 */
package unnamed;

public final class PictureActionHandler extends BaseActionHandler
{

    @Override
    public final SlideCommand createAction(ListLevelAction action)
    {
        NoteTextSetCommand command = null;
        // Accepts EditNoteCommand and subclasses, passing all three values in order.
        if (action instanceof EditNoteCommand)
        {
            EditNoteCommand input = (EditNoteCommand) action;
            if (input != null)
            {
                command = new NoteTextSetCommand(getManager().getOwner(), input.getFirst(), input.getSecond(), input.getThird());
            }
        }

        return command;
    }
}
