package unnamed;

/**
 * Base of the insert commands: a ToggleCommandBase that also reads the writer's view modes and
 * sends messages to the editor.
 */
public abstract class InsertCommandBase extends ToggleCommandBase
{
    /**
     * Whether the writer's view has the given mode on (12 and 4 lock editing).
     */
    public boolean isStateOn(int mode)
    {
        return writer.getViewState().hasMode(mode);
    }

    /**
     * Sends a message to the editor's handlers; a handler may fill args with its answer.
     */
    public void dispatch(int id, Object arg, Object[] args)
    {
        CommandDispatcher.dispatch(id, arg, args);
    }

    @Override
    public ParagraphSession getSelection()
    {
        return (ParagraphSession) super.getSelection();
    }
}
