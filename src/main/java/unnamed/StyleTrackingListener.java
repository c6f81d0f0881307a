/*
 * Reads the alignment of each visited paragraph and tracks whether all of them share it. getStyle
 * returns the last non-null paragraph's alignment, and isComplete also requires that at least one
 * paragraph was visited.
 */
package unnamed;

public abstract class StyleTrackingListener extends CommandHandlerBase
    implements SelectionNotifier.Listener
{

    private boolean ready;
    private boolean sameStyle;
    private boolean seen;
    private Alignment styleRef;

    public StyleTrackingListener()
    {
    }

    public final Alignment getStyle()
    {
        return styleRef;
    }

    @Override
    public void onUpdate()
    {
    }

    public final boolean isComplete()
    {
        return sameStyle && seen;
    }

    public final boolean isReady()
    {
        return ready;
    }

    @Override
    public final void onStart()
    {
        // A null styleRef means no alignment has been recorded yet.
        styleRef = null;
        sameStyle = true;
        seen = false;
        ready = false;
    }

    @Override
    public final void visitBody(TextBodyWriter textbodywriter)
    {
        seen = true;
        ParagraphShape paragraphshape = (ParagraphShape)textbodywriter.getHandler().getContext();
        if(paragraphshape != null)
        {
            Alignment styleref = paragraphshape.getFormat().getAlignment();
            // Values are compared by reference. A null alignment is stored and makes the next
            // paragraph skip the check, so for example null followed by A leaves sameStyle true.
            if(styleRef != null && styleref != styleRef)
                sameStyle = false;
            styleRef = styleref;
        }
    }

    @Override
    public final void visitEvent(NodeEvent nodeevent)
    {
        // ready is true only if a paragraph was visited before the event.
        ready = seen;
    }

    @Override
    public final void visitPosition(TextPosition textposition)
    {
    }
}
