/*
 * Reads the fill of the shape that a node event reports. A fill of type code 0 is cast to a solid
 * fill, and its color value is stored as index with flagged set. Any other fill type clears
 * flagged.
 */
package unnamed;

public class IndexFlagListener extends CommandHandlerBase
    implements SelectionNotifier.Listener
{

    private int index;
    private boolean flagged;
    private boolean ready;

    public IndexFlagListener()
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
        flagged = false;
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
            Fill fill = groupshape.getFillStyle();
            // A null shape or a null fill leaves index and flagged as they were. onStart never
            // resets index, so it keeps the last solid color it read.
            if(fill != null)
                if(fill.getType() == 0)
                {
                    index = ((SolidFill)fill).getColor().getValue();
                    flagged = true;
                } else
                {
                    flagged = false;
                }
        }
        // ready is set on every event, even when no shape is found.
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

    public final int getIndex()
    {
        return index;
    }

    public final boolean isFlagged()
    {
        return flagged;
    }
}
