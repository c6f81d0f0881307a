/*
 * From each node event, reads the text frame content of the event's shape. It records the
 * content's tab flag and anchor type, and whether its orientation is one of five vertical kinds.
 * If the content is null, ready is cleared and the values recorded earlier are kept.
 */
package unnamed;

public class VerticalTextListener extends CommandHandlerBase
    implements SelectionNotifier.Listener
{

    private AnchorType alignment;
    /**
     * Boxed so that null can mean no value has been recorded since onStart.
     */
    private Boolean tabFlag;
    private boolean vertical;
    private boolean ready;

    public VerticalTextListener()
    {
    }

    public final boolean isVertical()
    {
        return vertical;
    }

    @Override
    public void onUpdate()
    {
    }

    @Override
    public final void onStart()
    {
        alignment = null;
        tabFlag = null;
        ready = false;
        vertical = false;
    }

    @Override
    public final void visitBody(TextBodyWriter textbodywriter)
    {
    }

    @Override
    public final void visitEvent(NodeEvent nodeevent)
    {
        // ready is set first and then cleared again by the early return when there is no content.
        ready = true;
        Shape shape = ((ShapeBox)nodeevent.getHandler().getContext()).getTextFrame().getContent();
        if(shape == null)
        {
            ready = false;
            return;
        }
        Boolean tab = shape.getTabFlag();
        AnchorType anchortype = shape.getAlignmentType();
        // Only these five orientations count as vertical. Any other value, including null, gives
        // false.
        if(shape.getOrientation() == Orientation.EAVERT || shape.getOrientation() == Orientation.VERT270 || shape.getOrientation() == Orientation.WORDATRVERTRTL || shape.getOrientation() == Orientation.VERT || shape.getOrientation() == Orientation.WORDATRVERT)
            vertical = true;
        else
            vertical = false;
        alignment = anchortype;
        tabFlag = tab;
    }

    @Override
    public final void visitPosition(TextPosition textposition)
    {
    }

    public final boolean isReady()
    {
        return ready;
    }

    public final Boolean getTabFlag()
    {
        return tabFlag;
    }

    public final AnchorType getAlignment()
    {
        return alignment;
    }
}
