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
        if(textref != null)
        {
            FontWeight fontweight = textref.getWeight();
            uniform = uniform && fontweight != FontWeight.NORMAL;
        }
    }

    public final boolean isUniform()
    {
        return uniform && seen;
    }

    public final boolean isReady()
    {
        return ready;
    }
}
