/*
 * Checks each text position and works out whether every run has a font weight other than NORMAL.
 * Any node event sets ready, and isUniform also requires that at least one run was visited.
 */
package unnamed;

public abstract class NormalTypeListener extends CommandHandlerBase
    implements SelectionNotifier.Listener
{

    private boolean ready;
    private boolean seen;
    private boolean uniform;

    public NormalTypeListener()
    {
    }

    @Override
    public void onUpdate()
    {
    }

    @Override
    public final void onStart()
    {
        uniform = true;
        ready = false;
        seen = false;
    }

    @Override
    public final void visitBody(TextBodyWriter textbodywriter)
    {
    }

    @Override
    public final void visitEvent(NodeEvent nodeevent)
    {
        ready = true;
    }

    @Override
    public final void visitPosition(TextPosition textposition)
    {
        seen = true;
        TextRef textref = (TextRef)textposition.getHandler().getContext();
        // a run just split off by a format has no layout yet: its own properties tell
        if(textref == null)
            textref = TextRef.of(textposition.getHandler());
        FontWeight fontweight = textref.getWeight();
        // A single NORMAL run makes uniform false until the next onStart. For example, runs of two
        // other weights followed by NORMAL give false.
        uniform = uniform && fontweight != FontWeight.NORMAL;
    }

    public final boolean isUniform()
    {
        // seen keeps an empty pass from counting as uniform.
        return uniform && seen;
    }

    public final boolean isReady()
    {
        return ready;
    }
}
