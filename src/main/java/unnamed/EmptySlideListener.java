/*
 * Gives every visitor and update callback an empty body. Only onUpdate is non-final, so that is
 * the only method a subclass can override to act after a selection pass.
 */
package unnamed;

public class EmptySlideListener extends CommandHandlerBase
    implements SelectionNotifier.Listener
{

    public EmptySlideListener()
    {
    }

    @Override
    public void onUpdate()
    {
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final void visitBody(TextBodyWriter textbodywriter)
    {
    }

    @Override
    public final void visitEvent(NodeEvent nodeevent)
    {
    }

    @Override
    public final void visitPosition(TextPosition textposition)
    {
    }
}
