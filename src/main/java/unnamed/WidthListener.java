/*
 * Captures the width from the shape properties of the shape a node event reports, and exposes it
 * through getWidth2.
 */
package unnamed;

public abstract class WidthListener extends CommandHandlerBase
    implements SelectionNotifier.Listener
{

    private boolean ready;
    private float width;

    public WidthListener()
    {
    }

    @Override
    public void onUpdate()
    {
    }

    @Override
    public final void onStart()
    {
        // 0 is the value getWidth2 returns until an event supplies a shape.
        width = 0.0F;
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
            width = groupshape.getShapeProps().getWidth();
        // ready is set on every event. With no shape, the width stays 0, or keeps the value from
        // an earlier event.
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

    public final float getWidth2()
    {
        return width;
    }
}
