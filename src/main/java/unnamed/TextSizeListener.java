/*
 * Reads each visited text run's size, keeping the smallest one and tracking whether all sizes
 * match. ready means a run was seen before the node event, and isSameSize also requires that a run
 * was seen.
 */
package unnamed;

public abstract class TextSizeListener extends CommandHandlerBase
    implements SelectionNotifier.Listener
{

    private boolean ready;
    private boolean sameSize;
    private boolean seen;
    private float textSize;

    public TextSizeListener()
    {
    }

    @Override
    public void onUpdate()
    {
    }

    @Override
    public final void onStart()
    {
        // MAX_VALUE marks that no size has been read yet. getTextSize returns it unchanged when no
        // run had a context.
        textSize = Float.MAX_VALUE;
        sameSize = true;
        seen = false;
        ready = false;
    }

    @Override
    public final void visitBody(TextBodyWriter textbodywriter)
    {
    }

    @Override
    public final void visitEvent(NodeEvent nodeevent)
    {
        ready = seen;
    }

    @Override
    public final void visitPosition(TextPosition textposition)
    {
        seen = true;
        TextRef textref = (TextRef)textposition.getHandler().getContext();
        // A run with no TextRef context still counts as seen but adds no size.
        if(textref != null)
        {
            int i = textref.getSize();
            // For example, sizes 18, 12 and 18 make the second one differ, so sameSize becomes
            // false and textSize ends at the minimum, 12.
            if(textSize != Float.MAX_VALUE && i != textSize)
                sameSize = false;
            if(i < textSize)
                textSize = i;
        }
    }

    public final boolean isReady()
    {
        return ready;
    }

    public final boolean isSameSize()
    {
        return sameSize && seen;
    }

    public final float getTextSize()
    {
        return textSize;
    }
}
