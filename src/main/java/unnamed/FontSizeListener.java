/*
 * Keeps an int read from a node event's shape (its shape props' colour value) and a ready flag;
 * onStart clears the flag, visitEvent sets it, and isReady and getFontSize hand both to a caller.
 */
package unnamed;

public class FontSizeListener extends CommandHandlerBase
    implements SelectionNotifier.Listener
{

    private int fontSize;
    private boolean ready;

    public FontSizeListener()
    {
    }

    @Override
    public void onUpdate()
    {
    }

    @Override
    public final void onStart()
    {
        ready = false;
    }

    @Override
    public final void visitBody(TextBodyWriter textbodywriter)
    {
    }

    @Override
    public final void visitEvent(NodeEvent nodeevent)
    {
        ShapeBox groupshape = (ShapeBox)nodeevent.getHandler().getContext();
        if(groupshape != null)
            fontSize = groupshape.getShapeProps().getColor().getValue();
        // Set even without a shape, so the kept value is then the earlier event's, or 0.
        ready = true;
    }

    @Override
    public final void visitPosition(TextPosition textposition)
    {
    }

    public final boolean isReady()
    {
        return ready;
    }

    public final int getFontSize()
    {
        return fontSize;
    }
}
