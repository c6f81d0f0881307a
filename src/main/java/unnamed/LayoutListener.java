/*
 * Captures the line dash style from the shape properties of the shape a node event reports, and
 * exposes it through getLayout.
 */
package unnamed;

public abstract class LayoutListener extends CommandHandlerBase
    implements SelectionNotifier.Listener
{

    private LineDashStyle layout;
    private boolean ready;

    public LayoutListener()
    {
    }

    @Override
    public void onUpdate()
    {
    }

    @Override
    public final void onStart()
    {
        layout = null;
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
            layout = groupshape.getShapeProps().getLineDash();
        // ready is set on every event. With no shape, getLayout returns null after onStart, or the
        // value from an earlier event.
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

    public final LineDashStyle getLayout()
    {
        return layout;
    }
}
