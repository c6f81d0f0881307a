/*
 * Checks each text position and folds into uniform whether every run's character color differs
 * from the default color. Any node event sets ready, and onStart resets all three flags.
 */
package unnamed;

public abstract class NonDefaultTypeListener extends CommandHandlerBase
    implements SelectionNotifier.Listener
{

    private boolean ready;
    private boolean seen;
    private boolean uniform;

    public NonDefaultTypeListener()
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
        ColorValue colorvalue = textref.getCharProps().getColor();
        // Colors are compared by reference. Once a single run has the default color, uniform stays
        // false until the next onStart.
        uniform = uniform && colorvalue != ColorValue.defaultColor();
    }

    public final boolean isReady()
    {
        return ready;
    }
}
