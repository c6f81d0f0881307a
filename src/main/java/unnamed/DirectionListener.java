/*
 * Records the text orientation of the text frame content belonging to the shape a node event
 * reports. The paragraph and position visits do nothing. isReady turns true only after an event
 * supplies a shape that has text frame content, and onStart clears both values.
 */
package unnamed;

public abstract class DirectionListener extends CommandHandlerBase
    implements SelectionNotifier.Listener
{

    private Orientation direction;
    private boolean ready;

    public DirectionListener()
    {
    }

    @Override
    public void onUpdate()
    {
    }

    @Override
    public final void onStart()
    {
        direction = null;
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
        {
            Shape shape = groupshape.getTextFrame().getContent();
            if(shape != null)
            {
                // If the event has no shape, or the frame has no content, ready and direction keep
                // their earlier values.
                ready = true;
                direction = shape.getOrientation();
            }
        }
    }

    @Override
    public final void visitPosition(TextPosition textposition)
    {
    }

    public final boolean isReady()
    {
        return ready;
    }

    public final Orientation getDirection()
    {
        return direction;
    }
}
