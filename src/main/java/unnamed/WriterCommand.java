package unnamed;

import cn.norvavio.moffice.writer.Writer;

/**
 * Base of the writer's toolbar, menu and panel commands: execute runs when the item is tapped,
 * update refreshes the item's enabled and pressed state. A command made without a writer acts on
 * the current one; a subclass may set another.
 */
public abstract class WriterCommand
{
    protected Writer writer;

    public WriterCommand()
    {
        this.writer = Writer.getCurrentWriter();
    }

    public abstract void execute(ViewWrapper item);

    /**
     * Commands that only set the item's state override updateState instead.
     */
    public void update(ViewWrapper item)
    {
        updateState(item);
    }

    public void updateState(ViewWrapper item)
    {
    }

    public void dispose()
    {
    }

    /**
     * The editor's current paragraph session, read when the command runs.
     */
    public IParagraphSession getSelection()
    {
        return writer.getTextEditor().getSelection();
    }

    public IParagraphSession getTextSelection()
    {
        return writer.getTextEditor().getSelection();
    }

    public IParagraphSession getSelectionContext()
    {
        return getTextSelection();
    }
}
