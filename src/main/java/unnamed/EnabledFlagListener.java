/*
 * Records whether the format of a visited paragraph is right-to-left, and whether any paragraph
 * was visited before the node event. When several paragraphs are visited, the last non-null one
 * sets the value.
 */
package unnamed;

public class EnabledFlagListener extends CommandHandlerBase
    implements SelectionNotifier.Listener
{

    private boolean enabled;
    private boolean ready;
    private boolean seen;

    public EnabledFlagListener()
    {
    }

    @Override
    public void onUpdate()
    {
    }

    @Override
    public final void onStart()
    {
        seen = false;
        enabled = false;
        ready = false;
    }

    @Override
    public final void visitBody(TextBodyWriter textbodywriter)
    {
        seen = true;
        ParagraphShape paragraphshape = (ParagraphShape)textbodywriter.getHandler().getContext();
        if(paragraphshape != null)
            enabled = paragraphshape.getFormat().isRightToLeft();
    }

    @Override
    public final void visitEvent(NodeEvent nodeevent)
    {
        // ready copies seen, so an event that comes before any paragraph visit leaves ready false.
        ready = seen;
    }

    @Override
    public final void visitPosition(TextPosition textposition)
    {
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final boolean isReady()
    {
        return ready;
    }
}
