/*
 * Reads the line spacing of each visited paragraph and tracks whether all of them match. The
 * stored value is the spacing of the last paragraph read, and ready means a paragraph was seen
 * before the node event.
 */
package unnamed;

public class LineSpacingListener extends CommandHandlerBase
    implements SelectionNotifier.Listener
{

    private boolean ready;
    private boolean seen;
    private boolean uniform;
    private float lineSpacing;

    public LineSpacingListener()
    {
        // -1 marks that no spacing has been read yet. onStart restores the same marker.
        lineSpacing = -1F;
    }

    @Override
    public void onUpdate()
    {
    }

    @Override
    public final void onStart()
    {
        lineSpacing = -1F;
        uniform = true;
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
            int i = paragraphshape.getFormat().getLineSpacing();
            // For example, spacings 100, 100 and 120 make the third one differ, so uniform becomes
            // false and lineSpacing ends at 120.
            if(lineSpacing != -1F && i != lineSpacing)
                uniform = false;
            lineSpacing = i;
        }
    }

    @Override
    public final void visitEvent(NodeEvent nodeevent)
    {
        ready = seen;
    }

    @Override
    public final void visitPosition(TextPosition textposition)
    {
    }

    public final boolean isUniform()
    {
        // At least one paragraph must have been visited, so an empty pass never reports uniform.
        return uniform && seen;
    }

    public final boolean isReady()
    {
        return ready;
    }

    public final int getLineSpacing()
    {
        // The float only ever holds int values or -1, so this cast loses nothing.
        return (int)lineSpacing;
    }
}
